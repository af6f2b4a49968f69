/*
 * Opens a recent movie by writing it into the shared opened-movie state, so Compose readers of
 * that state recompose.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.VodStream

internal class RecentMovieOpener(private val openedMovie: MutableState<VodStream?>) : (VodStream) -> Unit {
    override fun invoke(s: VodStream) {
        openedMovie.value = s
    }
}
