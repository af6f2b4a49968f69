package com.m327.tvlatino.desktop.data

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * One configured streaming service.
 */
@Serializable
data class Credentials(
    val server: String,
    val user: String,
    val pass: String,
    val streamBase: String = server,
    val id: String = UUID.randomUUID().toString(),
    val name: String = "Mi servicio",
    val serviceType: String = "xtream",
    val plan: String = "regular",
)
