/*
 * Checks the weather line, version ordering and the update download against routes on LocalServer.
 * Weather location comes from ipapi first and falls back to ipwho, and its coordinates then drive
 * the forecast query. The download test serves the same bytes for both checks, so the expected
 * SHA-256 alone decides between refusal and launch.
 */
package com.m327.tvlatino.desktop.api

import com.m327.tvlatino.desktop.LocalServer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.security.MessageDigest

class WeatherAndUpdateTest {
    @Test
    fun `the weather line joins the located place and the current conditions`() = runBlocking {
        // The failed first locator forces the lookup over to ipwho.
        LocalServer.json("/ipapi", 500) { "" }
        LocalServer.json("/ipwho") { """{"success":true,"city":"Bogotá","region_code":"DC","latitude":4.6,"longitude":-74.1}""" }
        // 71.6 rounds to the 72 in the expected line, and code 3 is shown in Spanish as Nublado.
        LocalServer.json("/weather") { """{"current":{"temperature_2m":71.6,"weather_code":3}}""" }
        val snap = WeatherClient.refresh(spanish = true)!!
        assertEquals("Bogotá, DC · 72° Nublado", snap.line)
        assertEquals(3, snap.code)
        assertTrue(LocalServer.calls.first { it.path == "/weather" }.query.contains("latitude=4.6&longitude=-74.1"))
        assertTrue(WeatherClient.isFresh(WeatherClient.cached()))
        LocalServer.reset()
    }

    @Test
    fun `versions compare number by number`() {
        // Parts compare as numbers: 10 beats 4 even though "10" sorts before "4" as text; in "3.1"
        // against "3.0.4", the second part, 1 over 0, decides.
        assertTrue(DesktopUpdater.isNewer("3.0.10", "3.0.4"))
        assertTrue(DesktopUpdater.isNewer("3.1", "3.0.4"))
        assertFalse(DesktopUpdater.isNewer("3.0.4", "3.0.4"))
        assertFalse(DesktopUpdater.isNewer("2.9.9", "3.0.4"))
    }

    @Test
    fun `a download whose sha256 does not match is refused and removed`() = runBlocking {
        val script = "exit 0\n".toByteArray()
        LocalServer.route("/files/") { LocalServer.Reply(200, script) }
        // The digest is written as lowercase hex, two characters per byte.
        val sha = MessageDigest.getInstance("SHA-256").digest(script).joinToString("") { "%02x".format(it) }
        // Prefixing "00" and keeping 64 characters shifts the digest by one byte, giving a wrong
        // value of valid length.
        val bad = DesktopRelease("3.2.0", "${LocalServer.base}/files/bad.sh", "00$sha".take(64))
        assertFalse(DesktopUpdater.downloadAndLaunch(bad))
        assertFalse(File(System.getProperty("java.io.tmpdir"), "bad.sh").exists())
        // The same digest in uppercase is accepted, so the comparison ignores case.
        assertTrue(DesktopUpdater.downloadAndLaunch(DesktopRelease("3.2.0", "${LocalServer.base}/files/good.sh", sha.uppercase())))
        LocalServer.reset()
    }
}
