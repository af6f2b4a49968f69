/*
 * Removes the preview's event listener from the player when the Compose effect leaves composition.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class LiveChannelPreviewDisposable(
    private val scope: DisposableEffectScope,
    private val player: EmbeddedMediaPlayer,
    private val listener: LiveChannelPreviewListener,
) : DisposableEffectResult {
    override fun dispose() {
        // runCatching keeps any exception from the removal call from escaping dispose.
        runCatching { player.events().removeMediaPlayerEventListener(listener) }
    }
}
