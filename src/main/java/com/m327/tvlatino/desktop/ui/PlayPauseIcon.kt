/*
 * Draws a 28 dp white icon for the player controls, reading the shared playing flag so that the
 * picture follows playback state.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class PlayPauseIcon(
    private val playing: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (this.playing.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
            contentDescription = "play/pause",
            modifier = Modifier.size(28.dp),
            tint = Color.White,
        )
    }
}
