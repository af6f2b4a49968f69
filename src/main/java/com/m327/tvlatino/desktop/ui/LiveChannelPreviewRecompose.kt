/*
 * Stores the arguments of one LiveChannelPreview call, so invoking this object from composition
 * emits that same preview again.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class LiveChannelPreviewRecompose(
    private val url: String,
    private val fallbackUrl: String,
    private val modifier: Modifier,
    private val onFinished: () -> Unit,
) {
    @Composable
    fun invoke() {
        LiveChannelPreview(
            url = url,
            fallbackUrl = fallbackUrl,
            modifier = modifier,
            onFinished = onFinished,
        )
    }
}
