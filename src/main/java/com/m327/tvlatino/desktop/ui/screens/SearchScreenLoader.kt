/*
 * Fills three Compose states with the live, VOD and series lists from the Xtream API, using the
 * caller's coroutine scope to run the requests.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.api.XtreamApi
import com.m327.tvlatino.desktop.data.Credentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

// Fetches all three catalogues in parallel; a failed fetch yields an empty list.
internal suspend fun CoroutineScope.loadSearchResults(
    api: XtreamApi,
    c: Credentials,
    channels: androidx.compose.runtime.MutableState<List<LiveStream>>,
    movies: androidx.compose.runtime.MutableState<List<VodStream>>,
    series: androidx.compose.runtime.MutableState<List<SeriesItem>>,
) {
    // All three requests start on the IO dispatcher before anything is awaited, so they overlap.
    val liveJob = async(Dispatchers.IO) { runCatching { api.liveStreams(c.user, c.pass, null) }.getOrElse { emptyList() } }
    val vodJob = async(Dispatchers.IO) { runCatching { api.vodStreams(c.user, c.pass, null) }.getOrElse { emptyList() } }
    val seriesJob = async(Dispatchers.IO) { runCatching { api.series(c.user, c.pass, null) }.getOrElse { emptyList() } }
    // Each state is set right after its own await, so channels can update while slower movie or
    // series requests are still running.
    channels.value = liveJob.await(); movies.value = vodJob.await(); series.value = seriesJob.await()
}
