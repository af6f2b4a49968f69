/*
 * Builds the provider catalog from six Xtream calls, either all at once or one domain at a time.
 * fetchCatalog runs every call in parallel on the IO dispatcher and returns one Catalog after all
 * six finish. loadCatalogProgressive merges each domain into a shared MutableStateFlow as soon as
 * that domain completes, and also fills the per-category maps. Any failed call contributes an
 * empty list.
 */
package com.m327.tvlatino.desktop.data

import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.api.XtreamClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Carga el catálogo del proveedor IPTV; cada llamada que falla queda como lista vacía. */
suspend fun fetchCatalog(c: Credentials): Catalog = coroutineScope {
    val api = XtreamClient.create(c.server)
    // The six requests start without waiting on one another. runCatching turns a failure into
    // emptyList, so one broken endpoint cannot fail the whole catalog.
    val lc = async(Dispatchers.IO) { runCatching { api.liveCategories(c.user, c.pass) }.getOrDefault(emptyList()) }
    val ls = async(Dispatchers.IO) { runCatching { api.liveStreams(c.user, c.pass, null) }.getOrDefault(emptyList()) }
    val vc = async(Dispatchers.IO) { runCatching { api.vodCategories(c.user, c.pass) }.getOrDefault(emptyList()) }
    val vs = async(Dispatchers.IO) { runCatching { api.vodStreams(c.user, c.pass, null) }.getOrDefault(emptyList()) }
    val sc = async(Dispatchers.IO) { runCatching { api.seriesCategories(c.user, c.pass) }.getOrDefault(emptyList()) }
    val se = async(Dispatchers.IO) { runCatching { api.series(c.user, c.pass, null) }.getOrDefault(emptyList()) }
    // The Catalog is built only after all six deferreds are done, so the total time follows the
    // slowest call.
    Catalog(
        liveCategories = lc.await(),
        liveStreams = ls.await(),
        vodCategories = vc.await(),
        vodStreams = vs.await(),
        seriesCategories = sc.await(),
        series = se.await()
    )
}

/**
 * Carga el catálogo en PARALELO y va emitiendo progresivamente: cada dominio
 * (live, VOD, series) actualiza el estado cuando termina (no espera al más lento).
 * Si las categorías llegan vacías se conservan las que ya había.
 */
suspend fun loadCatalogProgressive(
    c: Credentials,
    flow: MutableStateFlow<Catalog>
): Job = coroutineScope {
    // coroutineScope returns only after all three launched domains finish, even though the flow is
    // updated earlier.
    val api = XtreamClient.create(c.server)
    // Cada dominio independiente — van en coroutines hermanas.
    launch(Dispatchers.IO) {
        // Categories and streams of one domain are fetched one after the other, so that domain
        // updates the flow once, with both.
        val cats = runCatching { api.liveCategories(c.user, c.pass) }.getOrDefault(emptyList())
        val streams = runCatching { api.liveStreams(c.user, c.pass, null) }.getOrDefault(emptyList())
        // update reruns the lambda if the value changed concurrently, so the three domains never
        // overwrite each other's fields. Empty categories keep the previous ones, but streams are
        // always replaced, even by an empty list.
        flow.update {
            it.copy(
                liveCategories = if (cats.isEmpty()) it.liveCategories else cats,
                liveStreams = streams,
                liveByCategory = streams.group { st -> st.category_id }
            )
        }
    }
    launch(Dispatchers.IO) {
        val cats = runCatching { api.vodCategories(c.user, c.pass) }.getOrDefault(emptyList())
        val streams = runCatching { api.vodStreams(c.user, c.pass, null) }.getOrDefault(emptyList())
        flow.update {
            it.copy(
                vodCategories = if (cats.isEmpty()) it.vodCategories else cats,
                vodStreams = streams,
                vodByCategory = streams.group { st -> st.category_id }
            )
        }
    }
    launch(Dispatchers.IO) {
        val cats = runCatching { api.seriesCategories(c.user, c.pass) }.getOrDefault(emptyList())
        val items = runCatching { api.series(c.user, c.pass, null) }.getOrDefault(emptyList())
        flow.update {
            it.copy(
                seriesCategories = if (cats.isEmpty()) it.seriesCategories else cats,
                series = items,
                seriesByCategory = items.group { s -> s.category_id }
            )
        }
    }
}

/**
 * JvmName is required because the three extensions erase to the same JVM signature. Null keys
 * share an empty-string bucket: ids "5", null, "5" give {"5": [a, c], "": [b]}.
 */
@JvmName("groupLiveStream")
private fun List<LiveStream>.group(key: (LiveStream) -> String?): Map<String, List<LiveStream>> =
    groupBy { key(it) ?: "" }

@JvmName("groupVodStream")
private fun List<VodStream>.group(key: (VodStream) -> String?): Map<String, List<VodStream>> =
    groupBy { key(it) ?: "" }

@JvmName("groupSeriesItem")
private fun List<SeriesItem>.group(key: (SeriesItem) -> String?): Map<String, List<SeriesItem>> =
    groupBy { key(it) ?: "" }
