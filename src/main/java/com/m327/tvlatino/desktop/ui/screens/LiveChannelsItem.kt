/*
 * Shows a preview row of live channels; a click builds the channel's live URL from the credentials
 * and passes it, with name, id, "live" and icon, to onPlay.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials

@Composable
internal fun LazyItemScope.LiveChannelsItem(
    live: List<LiveStream>,
    onPlay: (String, String, Int, String, String?) -> Unit,
    c: Credentials,
) {
    // Keyed on onPlay and c, so the click lambda is rebuilt only when either one changes.
    val onChannelClick = remember(onPlay, c) {
        { ch: LiveStream ->
            onPlay(
                XtreamClient.buildLiveUrl(c.streamBase, c.user, c.pass, ch.stream_id),
                ch.name,
                ch.stream_id,
                "live",
                ch.stream_icon
            )
        }
    }
    LivePreviewRow(
        live,
        onChannelClick
    )
}
