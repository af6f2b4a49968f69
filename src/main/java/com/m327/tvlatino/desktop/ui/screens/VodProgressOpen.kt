/*
 * Opens a resume entry's movie by storing its VodStream in the shared openedMovie state, ignoring
 * the saved position.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal class VodProgressOpen(
    private val openedMovie: MutableState<VodStream?>,
) : (Pair<VodStream, ResumeEntry>) -> Unit {
    override fun invoke(pair: Pair<VodStream, ResumeEntry>) {
        openedMovie.value = pair.first
    }
}
