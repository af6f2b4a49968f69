/*
 * Checks how ServerConfig finds server addresses and picks a working one, with every remote answer
 * served by LocalServer. The first test walks the fallback chain in order: live config, then the
 * servers.json cache the live answer left behind, then the fallback property once that cache is
 * deleted.
 */
package com.m327.tvlatino.desktop.api

import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.data.Storage
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.io.File

class ServerConfigTest {
    private val base = LocalServer.base

    @Test
    fun `servers come from the remote config, then its cache, then the fallback`() = runBlocking {
        // Trailing slashes and surrounding spaces are trimmed from each address; "m327_pro" reads
        // serversPro and "m327" reads servers.
        LocalServer.json("/config") { """{"servers":["$base/a/"],"serversPro":[" $base/pro "]}""" }
        assertEquals(listOf("$base/pro"), ServerConfig.servers("m327_pro"))
        assertEquals(listOf("$base/a"), ServerConfig.servers("m327"))

        // A 500 from the config endpoint makes the lookup return the addresses cached from the
        // earlier success.
        LocalServer.json("/config", 500) { "" }
        assertEquals(listOf("$base/pro"), ServerConfig.servers("m327_pro"))

        File(Storage.appDir, "servers.json").delete()
        assertEquals(listOf("$base/fallback"), ServerConfig.servers("m327_pro"))
        LocalServer.reset()
    }

    @Test
    fun `only a server that accepts an active account is working`() = runBlocking {
        LocalServer.json("/config") { """{"servers":["$base/down","$base/up"]}""" }
        // The ampersand in the match means only an exact username of demo is reported as Active.
        LocalServer.json("/up/player_api.php") { call ->
            val status = if ("username=demo&" in call.query) "Active" else "Expired"
            """{"user_info":{"auth":1,"status":"$status"},"server_info":{}}"""
        }
        // /down has no route and gets 404, so the search moves on to /up.
        assertEquals("$base/up", ServerConfig.findWorking("demo", "x"))
        // Every server rejects or expires this account, so no server counts as working.
        assertNull(ServerConfig.findWorking("vencido", "x"))
        LocalServer.reset()
    }
}
