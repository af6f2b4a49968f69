package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/** Callback invoked when the user picks a new playback position from the seek bar. */
internal class SeekPositionHandler(
    private val player: EmbeddedMediaPlayer,
    private val totalMs: MutableState<Long>,
) : (Float) -> Unit {
    override operator fun invoke(fraction: Float) {
        // fraction is the share of the duration: 0.25 of 3,600,000 ms seeks to 900,000 ms; with totalMs
        // 0 it seeks to 0.
        player.controls().setTime((fraction * totalMs.value).toLong())
    }
}
