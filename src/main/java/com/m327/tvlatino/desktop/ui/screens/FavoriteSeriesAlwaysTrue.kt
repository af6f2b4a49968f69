/*
 * Marks every series as a favorite, ignoring its argument; FavoriteSeriesRail passes it as
 * isFavorite.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object FavoriteSeriesAlwaysTrue : (SeriesItem) -> Boolean {
    override operator fun invoke(series: SeriesItem): Boolean = true
}
