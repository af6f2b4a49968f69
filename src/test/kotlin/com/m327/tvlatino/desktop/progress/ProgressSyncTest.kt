/*
 * Checks ProgressRepository against LocalServer and a temporary progress file: pulling entries
 * from the server, the PUT on save, the DELETE on clear, and writing the local file. Server writes
 * and file writes run in the background after save or clear return, so the test polls with until
 * before asserting. The signedIn flag switches the API and the credentials off together, which
 * forces the repository to work from the local file and its cache alone.
 */
package com.m327.tvlatino.desktop.progress

import com.m327.tvlatino.desktop.LocalServer
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

class ProgressSyncTest {
    /**
     * Each test instance gets its own temporary directory, so files never carry over between
     * tests.
     */
    private val file = Files.createTempDirectory("progress").resolve("progress.json").toFile()
    /**
     * When false, both providers return null and the repository has no server.
     */
    private var signedIn = true

    // Joined as Main.kt joins it: the API of the active server, the local file, the credentials.
    private val repo = ProgressRepository(
        apiProvider = { if (signedIn) ProgressApiFactory.create(LocalServer.base) else null },
        store = DesktopProgressStore(file),
        creds = { if (signedIn) "u" to "p" else null },
    )

    /**
     * Polls up to 100 times 20 ms, about 2 s, and returns quietly on timeout, leaving the next
     * assertion to fail.
     */
    private suspend fun until(check: () -> Boolean) {
        repeat(100) { if (check()) return; delay(20) }
    }

    @Test
    fun `progress syncs from the server, is put on save, deleted on clear and kept locally`() = runBlocking {
        // Entry paths such as /progress/u/p/series/9 start with this prefix, so GET, PUT and
        // DELETE all reach this handler.
        LocalServer.json("/progress/u/p") { call ->
            if (call.method == "GET") """[{"kind":"vod","streamId":7,"title":"Peli","currentTime":120.0,"duration":600.0}]"""
            else """{"ok":true}"""
        }
        repo.syncFromServer()
        assertEquals(120.0, repo.cached("vod", 7)!!.currentTime)

        repo.save(PlaybackEntry("series", 9, "Ep", currentTime = 300.0, duration = 1200.0))
        until { LocalServer.calls.any { it.method == "PUT" } }
        val put = LocalServer.calls.first { it.method == "PUT" }
        assertEquals("/progress/u/p/series/9", put.path)
        assertTrue(put.body.contains("\"currentTime\":300.0"))

        repo.clear("vod", 7)
        until { LocalServer.calls.any { it.method == "DELETE" } }
        assertEquals("/progress/u/p/vod/7", LocalServer.calls.first { it.method == "DELETE" }.path)
        // Waits until the background write has dropped entry 7 from the file.
        until { file.exists() && !file.readText().contains("\"streamId\":7") }
        // Entries are keyed as kind:id, so only the series entry remains.
        assertEquals(setOf("series:9"), DesktopProgressStore(file).loadAll().keys)
        LocalServer.reset()
    }

    @Test
    fun `an unreachable server falls back to the local file`() = runBlocking {
        runBlocking { DesktopProgressStore(file).saveAll(mapOf(entryKey("vod", 3) to PlaybackEntry("vod", 3, "Local", currentTime = 50.0, duration = 90.0))) }
        // Every progress request gets 500, so the sync keeps the entry already in the local file.
        LocalServer.json("/progress/", 500) { "{}" }
        repo.syncFromServer()
        assertEquals("Local", repo.cached("vod", 3)!!.title)
        LocalServer.reset()
    }

    @Test
    fun `views shorter than 30 seconds are not saved`() {
        signedIn = false
        // 20 s is under the 30 s minimum, so nothing is stored; 60 s on the next save is kept.
        repo.save(PlaybackEntry("vod", 1, "A", currentTime = 20.0, duration = 100.0))
        assertNull(repo.cached("vod", 1))
        repo.save(PlaybackEntry("vod", 1, "A", currentTime = 60.0, duration = 1000.0))
        assertEquals(60.0, repo.cached("vod", 1)!!.currentTime)
    }
}
