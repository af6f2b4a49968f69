/*
 * Defines one serializable progress record and its "kind:id" key, so kind "a" with id 42 gives
 * "a:42".
 */
package com.m327.tvlatino.desktop.progress

import kotlinx.serialization.Serializable

@Serializable
data class PlaybackEntry(
    val kind: String,
    val streamId: Int,
    val title: String,
    val subtitle: String? = null,
    val currentTime: Double,
    val duration: Double,
    val updatedAt: Long = 0
)

fun entryKey(kind: String, streamId: Int) = "$kind:$streamId"
