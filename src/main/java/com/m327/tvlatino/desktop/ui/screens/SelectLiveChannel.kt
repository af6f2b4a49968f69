/*
 * Click handler that makes the given stream the selected live channel by writing it into the
 * shared selection state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.LiveStream

internal class SelectLiveChannel(
    private val stream: LiveStream,
    private val selectedChannel: MutableState<LiveStream?>,
) : () -> Unit {
    override fun invoke() {
        selectedChannel.value = stream
    }
}
