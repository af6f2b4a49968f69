/*
 * Authenticates with only the user and pass of the credentials, and the server field is not used
 * here.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.AuthResponse
import com.m327.tvlatino.desktop.api.XtreamApi
import com.m327.tvlatino.desktop.data.Credentials

suspend fun fetchAuthResponse(api: XtreamApi, credentials: Credentials): AuthResponse =
    api.authenticate(credentials.user, credentials.pass)
