/*
 * Checks a server login with the stored credentials and returns a Spanish status string; any
 * thrown error becomes a connection-failure message built from its text.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials

class ConnectionMessage(private val credentials: Credentials) {
    suspend operator fun invoke(): String =
        try {
            val response = XtreamClient.create(credentials.server).authenticate(credentials.user, credentials.pass)
            // A null user_info compares unequal to 1, so a response without it counts as rejected.
            if (response.user_info?.auth == 1) "Servidor y credenciales: OK" else "El servidor respondió, pero rechazó las credenciales"
        } catch (error: Throwable) {
            "No se pudo conectar: " + (error.message ?: "error de red")
        }
}
