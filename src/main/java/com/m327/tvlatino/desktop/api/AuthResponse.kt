/*
 * Models the authentication reply; absent user or server sections decode as null.
 */
package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable

@Serializable data class AuthResponse(
    val user_info: UserInfo? = null,
    val server_info: ServerInfo? = null
)
