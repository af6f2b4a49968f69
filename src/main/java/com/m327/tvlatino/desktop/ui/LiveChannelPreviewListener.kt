/*
 * Mirrors player events into the ready flag: playback starting sets it true, and a player error
 * sets it false. Every other event keeps the adapter's empty handler.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter

internal class LiveChannelPreviewListener(
    private val ready: MutableState<Boolean>,
) : MediaPlayerEventAdapter() {
    override fun playing(mediaPlayer: MediaPlayer?) {
        ready.value = true
    }

    override fun error(mediaPlayer: MediaPlayer?) {
        ready.value = false
    }
}
