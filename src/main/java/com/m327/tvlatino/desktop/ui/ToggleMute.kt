/*
 * Flips the shared muted flag and pushes the new value to the player, keeping UI state and libvlc
 * mute in step.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class ToggleMute(
    private val player: EmbeddedMediaPlayer,
    private val muted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        this.muted.value = !this.muted.value
        this.player.audio().setMute(this.muted.value)
    }
}
