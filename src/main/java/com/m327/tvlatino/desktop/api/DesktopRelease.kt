/*
 * Serializable release record with a version, url, sha256 value and optional notes.
 */
package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable

@Serializable
data class DesktopRelease(
    val version: String,
    val url: String,
    val sha256: String,
    val notes: String = "",
)
