/*
 * Tests parseEpisodes on a series-info JSON whose episodes object maps season numbers to episode
 * arrays, and tests defaultSeason choosing among the resulting keys.
 */
package com.m327.tvlatino.desktop.ui.screens

import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ShowsTabTest {
    @Test
    fun `series info parses into seasons and the default season is the lowest number`() {
        val seasons = parseEpisodes(
            Json.parseToJsonElement(
                """{"info":{},"episodes":{
                  "10":[{"id":"1001","title":"Final","container_extension":"mkv","info":{"duration_secs":2700}}],
                  "2":[{"id":"201","title":"A"},{"id":"202","title":"B"},{"title":"sin id"}],
                  "3":[]}}""",
            ),
        )
        // An episode that does not decode and a season left empty are dropped.
        assertEquals(setOf("10", "2"), seasons.keys)
        assertEquals(listOf("A", "B"), seasons.getValue("2").map { it.title })
        assertEquals(2700, seasons.getValue("10").single().info?.duration_secs)
        // Seasons compare as numbers, so "2" beats "10" even though the string "10" sorts first.
        assertEquals("2", defaultSeason(seasons.keys))
    }
}
