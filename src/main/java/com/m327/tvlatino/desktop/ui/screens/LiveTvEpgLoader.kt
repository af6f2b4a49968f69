/*
 * Loads short EPG listings concurrently on the IO dispatcher, one ChannelEpgFetch per channel,
 * while the shared semaphore bounds how many requests are in flight.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.EpgListing
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamApi
import com.m327.tvlatino.desktop.data.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

class LiveTvEpgLoader(
    private val streams: List<LiveStream>,
    private val semaphore: Semaphore,
    private val api: XtreamApi,
    private val credentials: Credentials
) {
    // Loads the short EPG for the first 50 channels only, keyed by stream id.
    suspend fun load(): Map<Int, List<EpgListing>> = coroutineScope {
        // Results are awaited and turned into a map. A channel that fails or times out maps to an
        // empty list, and if two channels share a stream id, the later channel's listings are
        // kept.
        streams.take(50).map { channel ->
            async(Dispatchers.IO) {
                ChannelEpgFetch(semaphore, channel, api, credentials).fetch()
            }
        }.awaitAll().toMap()
    }
}
