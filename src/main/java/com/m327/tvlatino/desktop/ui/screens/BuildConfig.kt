package com.m327.tvlatino.desktop.ui.screens

/**
 * The TMDB API key that the screens send with their requests.
 */
internal object BuildConfig {
    const val TMDB_API_KEY: String = "YOUR_TMDB_API_KEY"
}
