package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

/** One in-progress title to resume. All durations are in milliseconds. */
@Serializable
data class ResumeEntry(
    val streamId: Int,
    val kind: String,
    val title: String,
    val posterUrl: String? = null,
    val url: String? = null,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long,
)
