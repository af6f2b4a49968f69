/*
 * Tests the live TV helpers. liveChannelsFor picks the channels for a sidebar key. LiveTvEpgLoader
 * fetches a short guide for each channel through XtreamClient and is given a Semaphore with two
 * permits. The EPG test routes the player API through LocalServer, fails only channel 2, and reads
 * the Base64 title back through epgLine.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.api.EpgListing
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.FavoritesBlob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.Base64

class LiveTvTest {
    private val streams = listOf(
        LiveStream(1, "Noticias 24", category_id = "1"), LiveStream(2, "Deportes Max", category_id = "2"),
        LiveStream(3, "Fútbol Total", category_id = "2"), LiveStream(4, "Novelas TV", category_id = "3"),
    )

    @Test
    fun `the sidebar counts each category and Mi lista counts starred channels and pinned categories once`() {
        // Channels 1 and 3 are starred and category 2 is pinned. Category 2 holds channels 2 and
        // 3, so Mi lista is 1, 2, 3, with channel 3 counted once.
        val fav = FavoritesBlob(live = setOf("1", "3"), liveCategories = setOf("2"))
        assertEquals(4, liveChannelsFor("__all__", streams, fav).size)
        assertEquals(listOf(2, 3), liveChannelsFor("2", streams, fav).map { it.stream_id })
        assertEquals(listOf(1, 2, 3), liveChannelsFor("__favorites__", streams, fav).map { it.stream_id })
        assertEquals(emptyList<LiveStream>(), liveChannelsFor("__favorites__", streams, FavoritesBlob()))
    }

    @Test
    fun `the short EPG keeps every channel id and a failing channel gets an empty guide`() = runBlocking {
        val title = Base64.getEncoder().encodeToString("Noticiero Estelar".toByteArray())
        LocalServer.route("/player_api.php") { call ->
            if ("stream_id=2&" in call.query + "&") LocalServer.Reply(500, "{}".toByteArray())
            else LocalServer.Reply(200, """{"epg_listings":[{"title":"$title","start_timestamp":"0"}]}""".toByteArray())
        }
        val c = Credentials(LocalServer.base, "u", "p")
        val epg = LiveTvEpgLoader(streams.take(2), Semaphore(2), XtreamClient.create(c.server), c).load()
        LocalServer.reset()
        assertEquals(setOf(1, 2), epg.keys)
        assertEquals(emptyList<EpgListing>(), epg[2])
        // The title is sent Base64-encoded, so a line ending in the plain title shows that epgLine
        // shows it decoded.
        assertTrue(epgLine(epg.getValue(1).single()).endsWith("Noticiero Estelar"))
    }
}
