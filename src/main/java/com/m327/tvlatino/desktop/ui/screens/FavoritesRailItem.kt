/*
 * Adds a single lazy-list item holding a rail of favorite series, with the rating shown as each
 * card's badge.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.ui.components.Rail

/** Rail de series favoritas. */
fun LazyListScope.FavoritesRailItem(
    series: List<SeriesItem>,
    openedSeries: MutableState<SeriesItem?>,
) = item {
    // The click handler is remembered without keys, so it keeps the first openedSeries state
    // passed in.
    Rail(
        title = "Series favoritas", items = series,
        label = FavoritesSeriesName,
        imageUrl = FavoritesSeriesCover,
        badge = { it.rating },
        isFavorite = FavoritesSeriesAll,
        onToggleFavorite = FavoritesSeriesToggle,
        onClick = remember { FavoritesSeriesOpen(openedSeries) },
    )
}
