package com.m327.tvlatino.desktop

import androidx.compose.runtime.mutableStateOf
import com.m327.tvlatino.desktop.api.DesktopRelease
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `the update check at start offers only a newer version`() = runBlocking {
        var version = "3.1.0"
        LocalServer.json("/update") { """{"version":"$version","url":"http://127.0.0.1/u.sh","sha256":"00"}""" }
        val offered = mutableStateOf<DesktopRelease?>(null)
        checkForUpdate(offered)
        assertEquals("3.1.0", offered.value?.version)
        for (same in listOf(AppVersion.VALUE, "3.0.3")) {
            version = same
            val none = mutableStateOf<DesktopRelease?>(null)
            checkForUpdate(none)
            assertNull(none.value, same)
        }
        LocalServer.reset()
    }
}
