/*
 * Stateless callback that flips a series among the series favorites, keyed by series_id as a
 * string, the same key IsFavoriteSeries checks.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object ToggleSeriesFavorite : (SeriesItem) -> Unit {
    override fun invoke(s: SeriesItem) {
        Favorites.toggle(FavoriteKind.SERIES, s.series_id.toString())
    }
}
