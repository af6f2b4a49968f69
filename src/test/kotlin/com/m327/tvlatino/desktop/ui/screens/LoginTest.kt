package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.data.Prefs
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class LoginTest {
    companion object {
        private val base = LocalServer.base

        /** Accounts: user -> status; the password is the user followed by "123". */
        private val accounts = mapOf("demo" to "Active", "vencido" to "Expired", "1234" to "Active")

        @JvmStatic
        @BeforeAll
        fun start() {
            // The shared local server's config lists it as the only server of both families.
            LocalServer.json("/config") { """{"serversPro":["$base"],"serversRegular":["$base"]}""" }
            LocalServer.json("/player_api.php") { call ->
                val q = call.query.split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
                val status = accounts[q["username"]]?.takeIf { q["password"] == q["username"] + "123" }
                if (status == null) """{"user_info":{"auth":0}}"""
                else """{"user_info":{"auth":1,"status":"$status"},"server_info":{"url":"media.local","port":"8080","server_protocol":"http"}}"""
            }
            // Read once by Servers, so set before it is first used.
            System.setProperty("m327.alphaServer", base)
            System.setProperty("m327.numericServer", base)
        }

        @JvmStatic
        @AfterAll
        fun stop() = LocalServer.reset()
    }

    private fun attempt(user: String, pass: String): Pair<Boolean, String?> = runBlocking {
        var entered = false
        var error: String? = null
        signIn(user, pass, { entered = true }, "Casa", { error = it }, {})
        entered to error
    }

    @Test
    fun `signIn saves the profile with its plan and stream base`() {
        assertEquals(true to null, attempt("demo", "demo123"))
        val saved = Prefs.credentials.value!!
        assertEquals(listOf(base, "demo", "Casa", "pro", "m327_pro"), listOf(saved.server, saved.user, saved.name, saved.plan, saved.serviceType))
        assertEquals("http://media.local:8080", saved.streamBase)
    }

    @Test
    fun `an all-digit account is the Regular service`() {
        assertEquals(true to null, attempt("1234", "1234123"))
        assertEquals("regular", Prefs.credentials.value!!.plan)
    }

    @Test
    fun `an expired account or a wrong password is refused with its message`() {
        val (entered, error) = attempt("vencido", "vencido123")
        assertFalse(entered)
        assertEquals("Tu cuenta está vencida o inactiva. Renueva tu suscripción para entrar.", error)
        assertNotEquals("vencido", Prefs.credentials.value?.user)
        assertEquals(false to "Usuario o contraseña incorrectos.", attempt("demo", "otra"))
    }
}
