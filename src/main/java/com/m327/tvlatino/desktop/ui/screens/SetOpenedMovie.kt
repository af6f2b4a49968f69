/*
 * Click handler that writes the clicked stream into the shared openedMovie state and replaces any
 * earlier value.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.VodStream

internal class SetOpenedMovie(
    private val openedMovie: MutableState<VodStream?>,
) : (VodStream) -> Unit {
    override fun invoke(movie: VodStream) {
        openedMovie.value = movie
    }
}
