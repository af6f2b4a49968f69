/*
 * Restart action for the player: it wipes saved progress for this stream, seeks to the start and
 * plays, then drops any pending resume entry.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.PlaybackRequest
import com.m327.tvlatino.desktop.progressRepo
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewRestart(private val progressKind: String, private val request: PlaybackRequest, private val player: EmbeddedMediaPlayer, private val pendingResume: MutableState<PlaybackEntry?>) : () -> Unit {
    override fun invoke() {
        progressRepo.clear(progressKind, request.streamId)
        // Seek and play are wrapped separately, so a failing seek still lets play run.
        runCatching { player.controls().setTime(0) }
        runCatching { player.controls().play() }
        pendingResume.value = null
    }

}
