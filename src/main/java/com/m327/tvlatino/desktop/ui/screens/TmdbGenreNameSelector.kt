/*
 * Maps a genre to its name, fitting a joinToString transform.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbGenre

internal object TmdbGenreNameSelector : (TmdbGenre) -> CharSequence {
    override fun invoke(genre: TmdbGenre) = genre.name
}
