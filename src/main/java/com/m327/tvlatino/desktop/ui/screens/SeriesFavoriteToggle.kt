package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

/**
 * Toggles a series in the shared favorites store, keyed by its series_id turned into a string.
 */
internal object SeriesFavoriteToggle : ((SeriesItem) -> Unit) {
    override fun invoke(item: SeriesItem) {
        Favorites.toggle(FavoriteKind.SERIES, item.series_id.toString())
    }
}
