/*
 * Toggles a series in Favorites under SERIES, keyed by series_id as a string, the same form
 * NewSeriesFavorite checks.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object FavoriteSeriesToggle : (SeriesItem) -> Unit {
    override operator fun invoke(series: SeriesItem) {
        Favorites.toggle(FavoriteKind.SERIES, series.series_id.toString())
    }
}
