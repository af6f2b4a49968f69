package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

/**
 * Returns true for every item, so each card shows favorited.
 */
internal object FavoriteSeriesVisible : Function1<SeriesItem, Boolean> {
    override operator fun invoke(it: SeriesItem): Boolean = true
}
