/*
 * Checks the two ends of the app's lifetime against LocalServer: the update check at start, and
 * how saved playback progress is loaded at start and written out at exit.
 */
package com.m327.tvlatino.desktop

import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.progress.defaultProgressFile
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `the update check at start offers only a newer version`() = runBlocking {
        // The handler reads this variable on every request, so changing it changes what the next
        // checkForUpdate call receives.
        var version = "3.1.0"
        LocalServer.json("/update") { """{"version":"$version","url":"http://127.0.0.1/u.sh","sha256":"00"}""" }
        val offered = mutableStateOf<DesktopRelease?>(null)
        checkForUpdate(offered)
        assertEquals("3.1.0", offered.value?.version)
        // Neither the running version nor the older 3.0.3 is offered, so the state stays null.
        for (same in listOf(AppVersion.VALUE, "3.0.3")) {
            version = same
            val none = mutableStateOf<DesktopRelease?>(null)
            checkForUpdate(none)
            assertNull(none.value, same)
        }
        LocalServer.reset()
    }

    @Test
    fun `the start brings the active account's progress and the exit writes it to the local file`() = runBlocking {
        // The path carries the user and password saved on the next line, which is how the progress
        // endpoint is addressed.
        LocalServer.json("/progress/inicio/clave") { """[{"kind":"movie","streamId":5,"title":"Peli","currentTime":90.0,"duration":600.0}]""" }
        Prefs.save(Credentials(LocalServer.base, "inicio", "clave"))
        loadSettings()
        assertEquals(90.0, progressRepo.cached("movie", 5)?.currentTime)
        // The file is deleted first, so finding the entry afterwards proves that shutdown wrote
        // it.
        defaultProgressFile().delete()
        shutdown()
        assertTrue(defaultProgressFile().readText().contains("\"streamId\":5"))
        LocalServer.reset()
    }
}
