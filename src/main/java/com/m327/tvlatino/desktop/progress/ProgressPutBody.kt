/*
 * Serializable record of a current time, duration, title and optional subtitle.
 */
package com.m327.tvlatino.desktop.progress

import kotlinx.serialization.Serializable

/**
 * Subtitle defaults to null, so input without that field still decodes.
 */
@Serializable
data class ProgressPutBody(
    val currentTime: Double,
    val duration: Double,
    val title: String,
    val subtitle: String? = null,
)
