/*
 * Composable wrapper that renders PlayerView with one fixed request and close callback each time
 * it is invoked.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.Composable
import com.m327.tvlatino.desktop.PlaybackRequest

internal class PlayerViewRecompose(
    private val request: PlaybackRequest,
    private val onClose: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PlayerView(this.request, this.onClose)
    }
}
