/*
 * Acts as the body of a DisposableEffect for a preview. Each run registers a new listener, tied to
 * the ready flag, on the player. It returns a result that removes that same listener on dispose.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class LiveChannelPreviewEffect(
    private val player: EmbeddedMediaPlayer,
    private val ready: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // A fresh listener is created on each run and handed to the disposable, so the instance
        // removed is the one that was added.
        val listener = LiveChannelPreviewListener(ready)
        player.events().addMediaPlayerEventListener(listener)
        return LiveChannelPreviewDisposable(disposableEffectScope, player, listener)
    }
}
