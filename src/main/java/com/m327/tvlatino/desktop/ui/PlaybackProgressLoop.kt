/*
 * Every five seconds, saves how far the player has got in a stream to two stores: ResumeStore in
 * milliseconds and progressRepo in seconds. Once playback passes 95% of its length, both entries
 * are removed instead. The loop never ends by itself, so it runs until the calling coroutine is
 * cancelled.
 */
package com.m327.tvlatino.desktop.ui

import com.m327.tvlatino.desktop.PlaybackRequest
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.data.ResumeStore
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import com.m327.tvlatino.desktop.progressRepo
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal suspend fun playbackProgressLoop(
    request: PlaybackRequest,
    progressKind: String,
    player: EmbeddedMediaPlayer,
) {
    if (request.streamId == 0 || request.kind.isBlank()) return
    while (true) {
        delay(5_000)
        val pos = runCatching { player.status().time() }.getOrDefault(0L)
        val dur = runCatching { player.status().length() }.getOrDefault(0L)
        // Skips the first five seconds and unknown lengths, which also keeps the division below
        // from using a zero length.
        if (pos <= 5_000 || dur <= 0L) continue
        val frac = pos.toDouble() / dur
        // For example, 57,500 of 60,000 ms gives 0.958, so the stream counts as finished and its
        // progress is cleared.
        if (frac > 0.95) {
            ResumeStore.remove(request.streamId, request.kind)
            progressRepo.clear(progressKind, request.streamId)
        } else {
            ResumeStore.upsert(
                ResumeEntry(
                    request.streamId, request.kind, request.title,
                    request.posterUrl, request.url, pos, dur, System.currentTimeMillis(),
                )
            )
            progressRepo.save(
                PlaybackEntry(
                    kind = progressKind,
                    streamId = request.streamId,
                    title = request.title,
                    currentTime = pos / 1000.0,
                    duration = dur / 1000.0,
                )
            )
        }
    }
}
