/*
 * Checks that the provider catalogue loads into a state flow and is grouped by category, that a
 * refresh keeps old categories when a domain comes back empty, and that CatalogCache saves,
 * reloads and clears it. The provider helper answers every player_api.php request by its action
 * parameter, so the category list of live streams can be changed between loads while the other
 * domains stay fixed.
 */
package com.m327.tvlatino.desktop.data

import com.m327.tvlatino.desktop.LocalServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class CatalogTest {
    private val creds = Credentials(server = LocalServer.base, user = "u", pass = "p")

    /**
     * Unknown actions get "{}", so an unexpected call yields an empty object.
     */
    private fun provider(liveCategories: String) = LocalServer.json("/player_api.php") { call ->
        when (Regex("action=([a-z_]+)").find(call.query)?.groupValues?.get(1)) {
            "get_live_categories" -> liveCategories
            "get_live_streams" -> """[{"stream_id":1,"name":"Uno","category_id":"1"},{"stream_id":2,"name":"Dos"}]"""
            "get_vod_categories" -> """[{"category_id":"10","category_name":"Acción"}]"""
            "get_vod_streams" -> """[{"stream_id":"201","name":"Peli","category_id":"10","rating":"7.1"}]"""
            "get_series_categories" -> "[]"
            "get_series" -> """[{"series_id":301,"name":"Serie","category_id":"20"}]"""
            else -> "{}"
        }
    }

    @Test
    fun `the provider's catalogue loads by domain, groups by category and survives the cache`() = runBlocking {
        provider("""[{"category_id":"1","category_name":"Noticias"}]""")
        val flow = MutableStateFlow(Catalog())
        loadCatalogProgressive(creds, flow)
        val c = flow.value
        assertEquals(listOf("Uno", "Dos"), c.liveStreams.map { it.name })
        assertEquals(setOf("1", ""), c.liveByCategory.keys)
        assertEquals(201, c.vodByCategory["10"]!!.single().stream_id)
        assertEquals(listOf(301), c.seriesByCategory["20"]!!.map { it.series_id })

        // A domain whose categories come back empty keeps the ones it had.
        provider("[]")
        loadCatalogProgressive(creds, flow)
        assertEquals("Noticias", flow.value.liveCategories.single().category_name)

        CatalogCache.save(flow.value)
        val cached = CatalogCache.load()!!
        assertEquals(c.vodStreams, cached.vodStreams)
        assertEquals(c.liveByCategory, cached.liveByCategory)
        // After a save, both the fetch time and the file size must be positive.
        assert(CatalogCache.fetchedAtMillis()!! > 0 && CatalogCache.sizeBytes() > 0)
        CatalogCache.clear()
        assertNull(CatalogCache.load())
        assertEquals(0L, CatalogCache.sizeBytes())
    }

    @Test
    fun `an empty catalogue is never cached`() {
        CatalogCache.clear()
        CatalogCache.save(Catalog(liveCategories = listOf()))
        assertNull(CatalogCache.fetchedAtMillis())
    }
}
