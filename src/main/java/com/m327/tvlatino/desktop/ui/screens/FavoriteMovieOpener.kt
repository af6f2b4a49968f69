package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.VodStream

/**
 * Opens a movie by storing it in the shared opened-movie state.
 */
internal class FavoriteMovieOpener(private val openedMovie: MutableState<VodStream?>) : (VodStream) -> Unit {
    /**
     * Any reader of openedMovie recomposes with this movie; nothing here writes null.
     */
    override fun invoke(s: VodStream) {
        openedMovie.value = s
    }
}
