/*
 * Holds optional episode details; each field stays null when its key is missing.
 */
package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable

@Serializable
data class EpisodeInfo(
    val plot: String? = null,
    val duration_secs: Int? = null,
    val duration: String? = null,
    val movie_image: String? = null,
    val rating: Double? = null,
)
