/*
 * When a saved entry is waiting to be resumed, pauses the player 800 ms after the block starts.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewResumePause(private val pendingResume: MutableState<PlaybackEntry?>, private val player: EmbeddedMediaPlayer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With nothing pending, there is no delay and playback keeps running.
        if (pendingResume.value == null) return
        // The check runs before this wait, so an entry cleared during the wait still leads to the
        // pause.
        delay(800)
        runCatching { player.controls().pause() }
    }

}
