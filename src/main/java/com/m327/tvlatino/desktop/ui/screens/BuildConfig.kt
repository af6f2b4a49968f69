package com.m327.tvlatino.desktop.ui.screens

/**
 * A private top-level object is visible only inside this file.
 */
private object BuildConfig {
    const val TMDB_API_KEY: String = "YOUR_TMDB_API_KEY"
}
