/*
 * Toggles a series' SERIES-kind entry in the shared Favorites store.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object FavoritesSeriesToggle : (SeriesItem) -> Unit {
    override fun invoke(series: SeriesItem) {
        // The numeric series_id is keyed as text, so 7 becomes "7".
        Favorites.toggle(FavoriteKind.SERIES, series.series_id.toString())
    }
}
