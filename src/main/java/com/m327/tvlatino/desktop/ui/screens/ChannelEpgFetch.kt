/*
 * Fetches one channel's short EPG while holding a permit from the shared semaphore, which limits
 * how many requests run at once.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.EpgListing
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamApi
import com.m327.tvlatino.desktop.data.Credentials
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

class ChannelEpgFetch(
    private val semaphore: Semaphore,
    private val channel: LiveStream,
    private val api: XtreamApi,
    private val credentials: Credentials
) {
    suspend fun fetch(): Pair<Int, List<EpgListing>> = semaphore.withPermit {
        // A request still running after 5000 ms is cancelled and yields null, which becomes an
        // empty list for that channel.
        val listings = withTimeoutOrNull(5000L) {
            ShortEpgRequest(api, credentials, channel).fetch()
        }
        channel.stream_id to (listings ?: emptyList())
    }
}
