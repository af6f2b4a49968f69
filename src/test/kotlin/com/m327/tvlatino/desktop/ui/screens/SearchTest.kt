/*
 * Tests the search screen. loadSearchResults fills three state holders with the provider's
 * channels, movies and series, and matchingQuery filters each list by part of a name. The fake
 * player API answers by action, and any action other than live or VOD streams gets the series
 * list.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SearchTest {
    @Test
    fun `one query filters the provider's channels, movies and series by part of their names`() = runBlocking {
        LocalServer.route("/player_api.php") { call ->
            val body = when {
                "get_live_streams" in call.query -> """[{"stream_id":1,"name":"Deportes Max"},{"stream_id":2,"name":"Noticias 24"}]"""
                "get_vod_streams" in call.query -> """[{"stream_id":3,"name":"Fuego en la Frontera"},{"stream_id":4,"name":"El Camino Rojo"}]"""
                else -> """[{"series_id":5,"name":"Sombras de Medellín"},{"series_id":6,"name":"Distrito Federal"}]"""
            }
            LocalServer.Reply(200, body.toByteArray())
        }
        val channels = mutableStateOf<List<LiveStream>>(emptyList())
        val movies = mutableStateOf<List<VodStream>>(emptyList())
        val series = mutableStateOf<List<SeriesItem>>(emptyList())
        val c = Credentials(LocalServer.base, "u", "p")
        loadSearchResults(XtreamClient.create(c.server), c, channels, movies, series)
        LocalServer.reset()
        // DE matches Deportes Max but not Noticias 24, so case is ignored. " fro " is trimmed
        // before matching, and "medell" is a plain substring of Medellín.
        assertEquals(listOf("Deportes Max"), channels.value.matchingQuery("DE") { it.name }.map { it.name })
        assertEquals(listOf("Fuego en la Frontera"), movies.value.matchingQuery(" fro ") { it.name }.map { it.name })
        assertEquals(listOf("Sombras de Medellín"), series.value.matchingQuery("medell") { it.name }.map { it.name })
        // A query of only spaces trims to empty and matches nothing, not everything.
        assertEquals(emptyList<SeriesItem>(), series.value.matchingQuery(" ") { it.name })
    }
}
