/*
 * Writes libvlc playback events to the session log file, one line per event, so that a session can
 * be traced from opening through buffering to playing, stopping or finishing.
 */
package com.m327.tvlatino.desktop.ui

import java.io.File
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter

internal class PlayerViewListener(
    private val logFile: File,
) : MediaPlayerEventAdapter() {
    override fun error(mediaPlayer: MediaPlayer?) {
        playerViewLog(
            logFile,
            "EVENT error — libvlc rejected the media (no suitable decoder, bad URL, or plugin load failure)",
        )
    }

    override fun opening(mediaPlayer: MediaPlayer?) {
        playerViewLog(logFile, "EVENT opening")
    }

    override fun buffering(
        mediaPlayer: MediaPlayer?,
        newCache: Float,
    ) {
        // Only whole percentages divisible by 25 are logged: 25.6 truncates to 25 and is written,
        // while 37.9 becomes 37 and is not. Repeated events with the same integer part are logged
        // again.
        if (newCache.toInt() % 25 == 0) playerViewLog(logFile, "EVENT buffering ${newCache.toInt()}%")
    }

    override fun playing(mediaPlayer: MediaPlayer?) {
        playerViewLog(logFile, "EVENT playing — decode + render OK")
    }

    override fun stopped(mediaPlayer: MediaPlayer?) {
        playerViewLog(logFile, "EVENT stopped")
    }

    override fun finished(mediaPlayer: MediaPlayer?) {
        playerViewLog(logFile, "EVENT finished")
    }
}
