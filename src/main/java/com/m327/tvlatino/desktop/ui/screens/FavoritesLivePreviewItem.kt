/*
 * Renders a preview row of live channels; clicking one builds its stream URL from the credentials
 * and passes URL, name, id, kind "live" and icon to onPlay.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials

// Fila de vista previa con los primeros 30 canales en vivo favoritos.
internal class FavoritesLivePreviewItem(
    private val live: List<LiveStream>,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
    private val c: Credentials,
) {
    /**
     * take(30) keeps at most 30 channels: a list of 45 shows its first 30, and a list of 12 shows
     * all 12.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope): Unit =
        LivePreviewRow(live.take(30)) { ch ->
            onPlay(
                XtreamClient.buildLiveUrl(c.streamBase, c.user, c.pass, ch.stream_id),
                ch.name, ch.stream_id, "live", ch.stream_icon,
            )
        }
}
