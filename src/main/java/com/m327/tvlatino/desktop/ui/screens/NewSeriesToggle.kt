/*
 * Toggles a series in Favorites under SERIES by its string series_id, the same key
 * FavoriteSeriesToggle uses.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object NewSeriesToggle : (SeriesItem) -> Unit {
    override operator fun invoke(series: SeriesItem) {
        Favorites.toggle(FavoriteKind.SERIES, series.series_id.toString())
    }
}
