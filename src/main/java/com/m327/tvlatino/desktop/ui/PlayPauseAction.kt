package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/** Callback invoked when the user hits the play/pause button on the desktop overlay. */
internal class PlayPauseAction(
    private val player: EmbeddedMediaPlayer,
    private val playing: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // Decides from the cached flag, which the poller refreshes every 500 ms, not from the
        // player itself.
        if (playing.value) player.controls().pause() else player.controls().play()
    }
}
