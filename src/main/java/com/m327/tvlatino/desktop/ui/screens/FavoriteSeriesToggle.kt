package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object FavoriteSeriesToggle : Function1<SeriesItem, Unit> {
    override operator fun invoke(it: SeriesItem) {
        // Favorites keys series by series_id as a string, as NewSeriesFavorite checks.
        Favorites.toggle(FavoriteKind.SERIES, it.series_id.toString())
    }
}
