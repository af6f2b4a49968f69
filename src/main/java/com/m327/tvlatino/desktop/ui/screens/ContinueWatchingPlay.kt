/*
 * Starts playback of a continue-watching pair by handing its VodStream, the held credentials and
 * the play callback to playMovie.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.ResumeEntry

internal class ContinueWatchingPlay(
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
) : ((Pair<VodStream, ResumeEntry>) -> Unit) {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>) {
        // Destructuring takes only component1, the VodStream, so the ResumeEntry is not passed on.
        val (movie) = entry
        playMovie(c, onPlay, movie)
    }
}
