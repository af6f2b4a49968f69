package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewStopAndRelease(private val scope: DisposableEffectScope, private val player: EmbeddedMediaPlayer, private val mediaComponent: CallbackMediaPlayerComponent) : DisposableEffectResult {
    override fun dispose() {
        // Stop runs before release, each in its own runCatching, so a failing stop still lets the
        // component be released.
        runCatching { player.controls().stop() }
        runCatching { mediaComponent.release() }
        // The component releases only a factory it made itself, so the one handed in goes here.
        runCatching { mediaComponent.mediaPlayerFactory().release() }
    }

}
