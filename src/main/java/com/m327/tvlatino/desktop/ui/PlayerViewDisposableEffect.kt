/*
 * Attaches a listener built from the log file to the player's events when a Compose disposable
 * effect starts. It then returns a disposable result holding the same scope, player, listener and
 * file.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import java.io.File
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewDisposableEffect(private val logFile: File, private val player: EmbeddedMediaPlayer) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val listener = PlayerViewListener(logFile)
        // If registration throws, the failure is ignored and the result is still returned with
        // this listener.
        runCatching {
            player.events().addMediaPlayerEventListener(listener)
        }
        return PlayerViewDisposable(
            effectScope = scope,
            player = player,
            listener = listener,
            logFile = logFile,
        )
    }

}
