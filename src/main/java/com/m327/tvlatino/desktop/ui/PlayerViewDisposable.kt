/*
 * Cleanup returned from a player DisposableEffect: when the effect leaves composition, it detaches
 * the logging listener from the player and writes a session-end marker to the log file.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import java.io.File
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewDisposable(
    private val effectScope: DisposableEffectScope,
    private val player: EmbeddedMediaPlayer,
    private val listener: PlayerViewListener,
    private val logFile: File,
) : DisposableEffectResult {
    override fun dispose() {
        // A failure to detach is swallowed, so the end marker is still written.
        runCatching { this.player.events().removeMediaPlayerEventListener(this.listener) }
        playerViewLog(this.logFile, "--- session end ---")
    }
}
