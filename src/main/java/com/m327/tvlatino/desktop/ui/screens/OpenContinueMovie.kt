/*
 * Handles a continue-watching click by writing the entry's stream into openedMovie; the resume
 * record is dropped here.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal class OpenContinueMovie(
    private val openedMovie: MutableState<VodStream?>,
) : (Pair<VodStream, ResumeEntry>) -> Unit {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>) {
        openedMovie.value = entry.first
    }
}
