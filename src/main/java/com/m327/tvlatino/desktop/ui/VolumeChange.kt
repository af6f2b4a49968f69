/*
 * Slider callback that stores the new volume and applies it to the player, lifting mute when the
 * level rises above zero.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class VolumeChange(
    private val player: EmbeddedMediaPlayer,
    private val volume: MutableState<Int>,
    private val muted: MutableState<Boolean>,
) : (Float) -> Unit {
    override fun invoke(newVolume: Float) {
        // toInt truncates, so a slider value of 57.9 becomes 57; moving to 0 does not set mute.
        this.volume.value = newVolume.toInt()
        this.player.audio().setVolume(this.volume.value)
        // Raising the volume above zero lifts an active mute.
        if (this.volume.value > 0 && this.muted.value) {
            this.muted.value = false
            this.player.audio().setMute(false)
        }
    }
}
