/*
 * Resumes a saved entry by moving the player to its stored position, playing, and then clearing
 * the pending-resume state.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewSeekAndPlay(private val player: EmbeddedMediaPlayer, private val saved: PlaybackEntry, private val pendingResume: MutableState<PlaybackEntry?>) : () -> Unit {
    override fun invoke() {
        // The value is treated as seconds, so 12.5 becomes 12500 ms and any sub-millisecond part
        // is dropped.
        val ms = (saved.currentTime * 1000).toLong()
        runCatching { player.controls().setTime(ms) }
        runCatching { player.controls().play() }
        // The state is cleared even when the seek or play call threw, because both failures are
        // swallowed.
        pendingResume.value = null
    }

}
