/*
 * Extracts a series' name as is, with no trimming or fallback.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object FavoritesSeriesName : (SeriesItem) -> String {
    override fun invoke(series: SeriesItem): String = series.name
}
