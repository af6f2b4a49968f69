/*
 * Tests three things: the movies tab's row order, playback of trending TMDB titles, and the TMDB
 * search query. Rows implements LazyListScope and only records keys, so moviesTabContent runs as a
 * plain function with no composition. The rows helper builds a three-movie catalogue with one
 * adult category, one resume entry, one favourite and one trending title. playTmdb is checked with
 * a recording onPlay and a notice list, and TmdbDetailsCache.movie through LocalServer's call log.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.TmdbDetailsCache
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.FavoritesBlob
import com.m327.tvlatino.desktop.data.ResumeEntry
import org.junit.jupiter.api.Assertions.assertEquals
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import java.net.URLDecoder

class MoviesTabTest {
    /** Writes down the key of every row the tab's content adds, in order; nothing is composed. */
    private class Rows : LazyListScope {
        val keys = mutableListOf<Any?>()
        override fun item(key: Any?, contentType: Any?, content: @Composable LazyItemScope.() -> Unit) {
            keys += key
        }
        override fun items(
            count: Int,
            key: ((Int) -> Any)?,
            contentType: (Int) -> Any?,
            itemContent: @Composable LazyItemScope.(Int) -> Unit,
        ) {
            // With no key function, each item is recorded as null, the same as a keyless item.
            repeat(count) { keys += key?.invoke(it) }
        }
    }

    private val c = Credentials("http://srv", "u", "p")
    /**
     * JUnit Jupiter creates a new test instance per test by default, so plays and notices start
     * empty in each test.
     */
    private val plays = mutableListOf<Pair<String, String>>()
    private val notices = mutableListOf<String>()
    /**
     * Records only the URL and the kind of each play; the other three arguments are ignored.
     */
    private val onPlay = { url: String, _: String, _: Int, kind: String, _: String? -> plays += url to kind }

    private fun rows(hideAdult: Boolean): List<Any?> {
        val movies = listOf(
            VodStream(1, "Uno", category_id = "10", added = "100"),
            VodStream(2, "Dos", category_id = "11", added = "200"),
            VodStream(3, "Tres", category_id = "13", added = "300"),
        )
        val catalog = Catalog(
            vodCategories = listOf(Category("10", "Acción"), Category("11", "Drama"), Category("13", "Adultos +18")),
            vodStreams = movies,
            vodByCategory = movies.groupBy { it.category_id.orEmpty() },
        )
        // Movie 2 stopped at 60 of its 120 seconds; this is the entry behind the cw row.
        val resume = listOf(ResumeEntry(2, "vod", "Dos", positionMs = 60_000, durationMs = 120_000, updatedAt = 1))
        val content = moviesTabContent(
            catalog, hideAdult, resume, mutableStateOf(FavoritesBlob(vod = setOf("1"))),
            mutableStateOf(listOf(TmdbItem(7, title = "Uno"))), mutableStateOf(null), mutableStateOf(null),
            c, onPlay, { notices += it }, null,
        )
        return Rows().also { content(it) }.keys
    }

    @Test
    fun `the movies tab lists hero, trending, continue, favourites, recent and a rail per category`() {
        // The hero and the footer are the rows without a key.
        assertEquals(listOf(null, "trending", "cw", "fav", "recent", "cat_10", "cat_11", "cat_13", null), rows(false))
        // With hideAdult, the rail for category 13, "Adultos +18", is left out and every other row
        // keeps its place.
        assertEquals(listOf(null, "trending", "cw", "fav", "recent", "cat_10", "cat_11", null), rows(true))
    }

    @Test
    fun `a trending title plays the catalogue movie, one not in the catalogue gives the notice`() {
        val vod = listOf(VodStream(201, "El Camino Rojo", container_extension = "mkv"))
        playTmdb(vod, { notices += it }, c, onPlay, TmdbItem(1, title = "el camino rojo"))
        playTmdb(vod, { notices += it }, c, onPlay, TmdbItem(2, title = "El Secreto del Volcán"))
        assertEquals(listOf("http://srv/movie/u/p/201.mkv" to "vod"), plays)
        assertEquals(listOf("\u201CEl Secreto del Volcán\u201D no está en el catálogo"), notices)
    }

    @Test
    fun `TMDB is searched with the title less its quality tag, and a word holding one stays whole`() = runBlocking {
        LocalServer.json("/tmdb/search/movie") { """{"results":[]}""" }
        // The name carries a year in parentheses and a 1080p tag. The expected query is exactly
        // "Birthday Party", with both removed and every word intact.
        TmdbDetailsCache.movie("Birthday Party (2001) - 1080p")
        // Queries are URL-decoded before the query value is cut out, so spaces compare as plain
        // text.
        val queries = LocalServer.calls.filter { it.path.endsWith("search/movie") }.map { URLDecoder.decode(it.query, "UTF-8") }
        assertEquals(listOf("Birthday Party"), queries.map { it.substringAfter("query=").substringBefore('&') })
        LocalServer.reset()
    }
}
