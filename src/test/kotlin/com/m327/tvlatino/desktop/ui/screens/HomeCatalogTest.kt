/*
 * Checks the order in which loadHomeCatalog works. It first publishes the saved catalogue and sets
 * loading, then fills the flow from a provider and saves the result. The provider is a JDK
 * HttpServer that holds the VOD request on a latch, so the cached state can be read while loading
 * is still true. Opening the latch lets the load finish. The loader is launched on
 * Dispatchers.Default, apart from the runBlocking thread that polls loading and opens the latch.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.CatalogCache
import com.m327.tvlatino.desktop.data.Credentials
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HomeCatalogTest {
    @Test
    fun `the home catalogue shows the cache, then the loaded lists, and saves them`() = runBlocking {
        CatalogCache.save(Catalog(vodStreams = listOf(VodStream(1, "En caché"))))
        // The provider's movies wait until the cached state has been checked.
        val gate = CountDownLatch(1)
        // Port 0 lets the OS pick a free port, which is read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/player_api.php") { ex ->
            val body = when {
                "get_vod_streams" in ex.requestURI.query -> {
                    // Blocks the handler thread for at most 10 seconds, so the reply still goes
                    // out if the latch is never opened.
                    gate.await(10, TimeUnit.SECONDS)
                    """[{"stream_id":2,"name":"Del proveedor","category_id":"10"}]"""
                }
                "get_live_streams" in ex.requestURI.query -> """[{"stream_id":3,"name":"Canal"}]"""
                else -> "[]"
            }.toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val flow = MutableStateFlow(Catalog())
            val loading = mutableStateOf(false)
            val fetchedAt = mutableStateOf<Long?>(null)
            val c = Credentials("http://127.0.0.1:${server.address.port}", "u", "p")
            val job = launch(Dispatchers.Default) { loadHomeCatalog(c, flow, loading, fetchedAt) }
            // Waits, for at most 10 seconds, until loading turns true. The next assertions rely on
            // the cached catalogue already being in the flow at that point, while the provider's
            // movies are still held back.
            withTimeout(10_000) { while (!loading.value) delay(10) }
            assertEquals(listOf("En caché"), flow.value.vodStreams.map { it.name })
            assertNotNull(fetchedAt.value)
            gate.countDown()
            job.join()
            assertFalse(loading.value)
            // The provider's movie lands in vodByCategory under its category_id "10". The cache
            // check below shows that the saved catalogue replaced the earlier "En caché" entry.
            assertEquals(listOf("Del proveedor"), flow.value.vodByCategory["10"]?.map { it.name })
            assertEquals(listOf("Canal"), flow.value.liveStreams.map { it.name })
            assertEquals(listOf("Del proveedor"), CatalogCache.load()?.vodStreams?.map { it.name })
        } finally {
            server.stop(0)
        }
    }
}
