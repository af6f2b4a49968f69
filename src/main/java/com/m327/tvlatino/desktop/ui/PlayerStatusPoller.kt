package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/**
 * Polls VLCJ player status (time, duration, play state) every 500 ms and
 * pushes the values into the provided [MutableState] caches. Loops until the
 * coroutine is cancelled (i.e. until the `LaunchedEffect` using this composite
 * leaves the composition).
 *
 * Errors from `player.status` are swallowed and replaced by `0` / `false`.
 *
 * @param player The VLCJ player to poll.
 * @param currentMs Out-parameter for the current playback position in ms.
 * @param totalMs Out-parameter for the total duration in ms.
 * @param playing Out-parameter for the current play/pause flag.
 */
internal suspend fun pollPlayerStatus(
    player: EmbeddedMediaPlayer,
    currentMs: MutableState<Long>,
    totalMs: MutableState<Long>,
    playing: MutableState<Boolean>,
) {
    while (true) {
        // Each value is read in its own runCatching, so one failing status call resets only that
        // value to 0 or false while the others still update.
        currentMs.value = runCatching { player.status().time() }.getOrElse { 0L }
        totalMs.value = runCatching { player.status().length() }.getOrElse { 0L }
        playing.value = runCatching { player.status().isPlaying }.getOrElse { false }
        // This delay is the loop's only suspension point; without it the loop would never yield or
        // notice cancellation.
        delay(500)
    }
}
