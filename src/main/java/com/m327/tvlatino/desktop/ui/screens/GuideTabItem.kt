/*
 * Renders the guide row for the channel at index, picking its programmes from the short EPG map by
 * stream_id, else from the XMLTV map by epg_channel_id.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.LiveStream

@Composable
internal fun LazyItemScope.GuideTabItem(
    index: Int,
    items: List<LiveStream>,
    epgByChannel: MutableState<Map<Int, List<Any>>>,
    xmltvMap: MutableState<Map<String, List<Any>>>,
    onPlayChannel: (LiveStream) -> Unit,
) {
    val ch = items[index]
    val shortEpg = epgByChannel.value[ch.stream_id].orEmpty()
    val key = ch.epg_channel_id
    // Short EPG first, XMLTV guide as fallback
    val epg = when {
        shortEpg.isNotEmpty() -> shortEpg
        // A null or blank epg_channel_id skips the XMLTV lookup, so the row shows an empty guide.
        key.isNullOrBlank() -> emptyList()
        else -> xmltvMap.value[key].orEmpty()
    }
    GuideChannelRow(
        ch,
        epg,
        { onPlayChannel(ch) },
    )
}
