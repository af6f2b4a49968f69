package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.EpgListing
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamApi
import com.m327.tvlatino.desktop.data.Credentials
import kotlin.coroutines.cancellation.CancellationException

class ShortEpgRequest(
    private val api: XtreamApi,
    private val credentials: Credentials,
    private val channel: LiveStream
) {
    /**
     * Any failure, such as a network or parse error, becomes an empty list, so one bad channel
     * never fails the whole load. Cancellation of the caller is passed on.
     */
    suspend fun fetch(): List<EpgListing> = try {
        api.shortEpg(
            credentials.user,
            credentials.pass,
            channel.stream_id,
            3
        ).epg_listings
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        emptyList()
    }
}
