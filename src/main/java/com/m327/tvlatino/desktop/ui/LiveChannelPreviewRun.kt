/*
 * Plays a muted, audio-less preview of a live stream, trying fallbackUrl if url never becomes
 * ready. Readiness is set elsewhere through ready; this routine only checks it after each
 * 25-second wait.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal suspend fun liveChannelPreviewRun(
    player: EmbeddedMediaPlayer,
    url: String,
    fallbackUrl: String,
    onFinished: () -> Unit,
    ready: MutableState<Boolean>,
    unavailable: MutableState<Boolean>,
) {
    ready.value = false
    unavailable.value = false
    // Stops any earlier playback and pauses briefly before starting the new stream.
    player.controls().stop()
    delay(250)
    player.audio().setMute(true)
    player.media().play(
        url,
        ":network-caching=1800",
        ":no-video-title-show",
        ":no-audio",
    )
    delay(25_000)
    if (!ready.value) {
        player.controls().stop()
        player.media().play(
            fallbackUrl,
            ":network-caching=1800",
            ":no-video-title-show",
            ":no-audio",
        )
        delay(25_000)
        if (!ready.value) {
            player.controls().stop()
            unavailable.value = true
        }
    }
    // Once ready, the preview plays 30 more seconds: about 55 seconds in all on url, or 80 on the
    // fallback.
    if (!ready.value) return
    delay(30_000)
    player.controls().stop()
    onFinished()
}
