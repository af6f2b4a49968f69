/*
 * Tests the settings actions, each built with its inputs and then invoked with (). They cover
 * switching a profile to PRO, removing profiles, the parental PIN, activating a saved profile, the
 * speed test with diagnostics, and clearing the catalogue cache. The tests share global state in
 * Prefs, ParentalControl, CatalogCache, progressRepo and LocalServer. That is why the tests that
 * use the network reset LocalServer when they finish.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.homeScreenLogout
import com.m327.tvlatino.desktop.progressRepo
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.CatalogCache
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.ParentalControl
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.data.Storage
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.nullable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SettingsTest {
    @Test
    fun `editing a profile to PRO saves its plan and name`() {
        val p = Credentials("http://s", "1234", "5678")
        Prefs.save(p)
        val editing = mutableStateOf<Credentials?>(p)
        val service = mutableStateOf(p.plan)
        SelectProService(service)()
        // Saving writes the plan held in service, renames the profile M327 PRO and closes the
        // editor by setting editing to null.
        SaveServiceProfile(p, service, editing)()
        assertEquals("pro" to "M327 PRO", Prefs.credentials.value!!.let { it.plan to it.name })
        assertNull(editing.value)
    }

    @Test
    fun `removing the active profile logs out, removing another does not`() {
        val other = Credentials("http://s", "otro", "1").also(Prefs::save)
        val active = Credentials("http://s", "yo", "2").also(Prefs::save)
        var loggedOut = false
        // Removing a profile other than the active one leaves the session alone.
        RemoveProfile(other, active) { loggedOut = true }()
        assertFalse(loggedOut)
        RemoveProfile(active, active) { loggedOut = true }()
        assertTrue(loggedOut)
        assertNull(Prefs.credentials.value)
        // The single-credential file, read at the next start when no profile is left, is emptied too.
        assertNull(Storage.read("credentials.json", Credentials.serializer().nullable, null))
    }

    @Test
    fun `a wrong PIN changes neither the adult filter nor the PIN`() {
        ParentalControl.setPin("2468")
        ParentalControl.hideAdult = true
        // With the wrong PIN, setHideAdult returns false and the filter stays on. changePin also
        // refuses the wrong PIN, whether it is asked to clear the PIN (null) or set a new one.
        assertFalse(setHideAdult(false, "1111"))
        assertTrue(ParentalControl.hideAdult)
        assertFalse(changePin("1111", null))
        assertFalse(changePin("1111", "9999"))
        assertTrue(ParentalControl.verify("2468"))
        assertTrue(setHideAdult(false, "2468"))
        assertFalse(ParentalControl.hideAdult)
        assertTrue(changePin("2468", "1357"))
        // Passing null as the new PIN clears it, so pinSet turns false.
        assertTrue(changePin("1357", null))
        assertFalse(ParentalControl.pinSet)
    }

    @Test
    fun `using a saved profile brings its progress and logging out forgets it`() = runBlocking {
        LocalServer.json("/progress/otra/cuenta") { """[{"kind":"movie","streamId":8,"title":"P","currentTime":60.0,"duration":600.0}]""" }
        val other = Credentials(LocalServer.base, "otra", "cuenta").also(Prefs::save)
        Prefs.save(Credentials(LocalServer.base, "yo", "2"))
        ActivateProfile(other)()
        // Polls up to 100 times at 20 ms intervals, about two seconds, because the progress
        // arrives after activation returns.
        repeat(100) { if (progressRepo.cached("movie", 8) == null) delay(20) }
        assertEquals(60.0, progressRepo.cached("movie", 8)?.currentTime)
        // homeScreenLogout returns the logout action, which is invoked at once.
        homeScreenLogout()()
        assertNull(progressRepo.cached("movie", 8))
        LocalServer.reset()
    }

    @Test
    fun `the speed test and the diagnostics report their messages`() = runBlocking {
        // Two million zero bytes give the speed test a body to time.
        LocalServer.route("/speed") { LocalServer.Reply(200, ByteArray(2_000_000)) }
        LocalServer.json("/player_api.php") { if ("password=bien" in it.query) """{"user_info":{"auth":1}}""" else """{"user_info":{"auth":0}}""" }
        val testing = mutableStateOf(false)
        val speed = mutableStateOf<String?>(null)
        val messages = mutableListOf<String>()
        // coroutineScope returns only after every coroutine launched in it has finished. The
        // actions are given this scope, so their results are in place after the block.
        coroutineScope {
            SpeedTestAction(this, testing, speed, mutableStateOf(AppLanguage.ES))()
            diagnosticsClick(this, mutableStateOf(false), { messages += it }, Credentials(LocalServer.base, "u", "bien"))()
            diagnosticsClick(this, mutableStateOf(false), { messages += it }, Credentials(LocalServer.base, "u", "mal"))()
        }
        // Expects one decimal place, with a dot or a comma, followed by Mbps, so the check holds
        // under either decimal separator.
        assertTrue(speed.value!!.matches(Regex("[0-9]+[.,][0-9] Mbps")), speed.value)
        assertFalse(testing.value)
        // Compared as a set because the two diagnostics run concurrently and may report in either
        // order.
        assertEquals(
            setOf("Servidor y credenciales: OK", "El servidor respondió, pero rechazó las credenciales"),
            messages.toSet(),
        )
        LocalServer.reset()
    }

    @Test
    fun `clearing the catalogue cache empties its size`() = runBlocking {
        CatalogCache.save(Catalog(vodStreams = listOf(VodStream(1, "Película"))))
        assertTrue(CatalogCache.sizeBytes() > 0)
        val fetchedAt = mutableStateOf(CatalogCache.fetchedAtMillis())
        // clearCatalogCache returns the size left after clearing, which is zero, and sets the
        // fetch time to null.
        assertEquals(0L, clearCatalogCache(fetchedAt))
        assertNull(fetchedAt.value)
    }
}
