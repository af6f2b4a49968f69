package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/** Callback invoked when the user presses the backward 30 s button. */
internal class SkipBackward30Action(
    private val player: EmbeddedMediaPlayer,
) : () -> Unit {
    override operator fun invoke() {
        // The negative offset moves back 30,000 ms from the current position.
        player.controls().skipTime(-30_000L)
    }
}
