/*
 * Checks that profiles, favourites, display preferences and the parental PIN persist as JSON files
 * under Storage.appDir. Each object updates its in-memory state and its file together, and state
 * carries over between tests that share the directory, so assertions compare against earlier
 * values instead of assuming an empty start.
 */
package com.m327.tvlatino.desktop.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class PrefsTest {
    @Test
    fun `profiles are saved and activated`() {
        val a = Credentials("http://a", "ana", "1", plan = "pro", name = "Casa")
        val b = Credentials("http://b", "beto", "2")
        Prefs.save(a)
        Prefs.save(b)
        // The last saved profile becomes active, and the profile list puts the newest first.
        assertEquals(b, Prefs.credentials.value)
        assertEquals(listOf(b.id, a.id), Prefs.profiles.value.take(2).map { it.id })

        assertTrue(Prefs.activate(a.id))
        assertEquals("pro", Prefs.credentials.value!!.plan)
        // An unknown id activates nothing and returns false.
        assertFalse(Prefs.activate("nadie"))
        assertTrue(File(Storage.appDir, "profiles.json").readText().contains("\"activeId\":\"${a.id}\""))

    }

    @Test
    fun `favourites toggle and persist`() {
        // Earlier runs may have left favourites behind, so the check is made relative to this
        // snapshot.
        val before = Favorites.ids(FavoriteKind.VOD_CATEGORY)
        Favorites.toggle(FavoriteKind.VOD_CATEGORY, "10")
        assertEquals(before + "10", Favorites.ids(FavoriteKind.VOD_CATEGORY))
        assertTrue(File(Storage.appDir, "favorites.json").readText().contains("\"10\""))
        Favorites.toggle(FavoriteKind.VOD_CATEGORY, "10")
        assertEquals(before - "10", Favorites.ids(FavoriteKind.VOD_CATEGORY))
    }

    @Test
    fun `display prefs store the time zone under the name they read it by`() {
        DisplayPrefs.setTimeZone("America/Bogota")
        DisplayPrefs.setShowWeather(false)
        assertEquals("America/Bogota", DisplayPrefs.flow.value.timeZoneId)
        // Reading the file back with the default blob must equal the live flow, showing both
        // settings were written.
        assertEquals(DisplayPrefs.flow.value, Storage.read("display-preferences.json", DisplayPrefsBlob.serializer(), DisplayPrefsBlob()))
    }

    @Test
    fun `the parental PIN is checked by its digest and clearing it restores the defaults`() {
        ParentalControl.setPin("1234")
        assertTrue(ParentalControl.pinSet)
        assertTrue(ParentalControl.verify("1234"))
        assertFalse(ParentalControl.verify("4321"))
        // It is switched off here so the check after clearPin shows clearing turns it back on.
        ParentalControl.hideAdult = false
        // Only a digest is stored, so the plain PIN never appears in the file.
        assertFalse(File(Storage.appDir, "parental.json").readText().contains("1234"))
        ParentalControl.clearPin()
        assertFalse(ParentalControl.verify("1234"))
        assertTrue(ParentalControl.hideAdult)
    }
}
