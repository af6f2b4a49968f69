/*
 * Callback that moves playback ahead by thirty seconds (30,000 ms) from the current time.
 */
package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class SkipForward30(
    private val player: EmbeddedMediaPlayer,
) : () -> Unit {
    override fun invoke() {
        this.player.controls().skipTime(30_000L)
    }
}
