/*
 * Starts playback of the request's URL after a half-second wait, as a suspend block, with a 3000
 * ms network cache and no title overlay.
 */
package com.m327.tvlatino.desktop.ui

import com.m327.tvlatino.desktop.PlaybackRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewDelayedPlay(private val player: EmbeddedMediaPlayer, private val request: PlaybackRequest) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        // Any exception from starting playback is caught and dropped, so the block still returns
        // normally.
        runCatching {
            player.media().play(
                request.url,
                ":network-caching=3000",
                ":no-video-title-show",
            )
        }
    }

}
