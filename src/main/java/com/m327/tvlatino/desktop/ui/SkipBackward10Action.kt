package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/** Callback invoked when the user presses the backward 10 s button. */
internal class SkipBackward10Action(
    private val player: EmbeddedMediaPlayer,
) : () -> Unit {
    override operator fun invoke() {
        // The negative offset moves back 10,000 ms from the current position.
        player.controls().skipTime(-10_000L)
    }
}
