/*
 * Maps a series to its cover value, or null when it has none.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object FavoritesSeriesCover : (SeriesItem) -> String? {
    override fun invoke(series: SeriesItem): String? = series.cover
}
