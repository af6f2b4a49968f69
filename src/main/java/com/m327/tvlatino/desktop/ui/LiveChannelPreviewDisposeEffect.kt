package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal fun liveChannelPreviewDispose(
    player: EmbeddedMediaPlayer,
    component: CallbackMediaPlayerComponent,
): DisposableEffectScope.() -> DisposableEffectResult = {
    onDispose {
        // Each step is wrapped on its own, so a failing stop still lets the component be released.
        runCatching { player.controls().stop() }
        runCatching { component.release() }
        // The component releases only a factory it made itself, so the one handed in goes here.
        runCatching { component.mediaPlayerFactory().release() }
    }
}
