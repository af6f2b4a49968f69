/*
 * Groups six serializable string sets: favorite live, vod and series items, plus their categories.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

/**
 * Every field defaults empty, so decoding input missing a field still succeeds.
 */
@Serializable
data class FavoritesBlob(
    val live: Set<String> = emptySet(),
    val vod: Set<String> = emptySet(),
    val series: Set<String> = emptySet(),
    val liveCategories: Set<String> = emptySet(),
    val vodCategories: Set<String> = emptySet(),
    val seriesCategories: Set<String> = emptySet(),
)
