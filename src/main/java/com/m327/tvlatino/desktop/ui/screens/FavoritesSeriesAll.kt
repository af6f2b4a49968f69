/*
 * Predicate that returns true for every series, whatever its fields.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object FavoritesSeriesAll : (SeriesItem) -> Boolean {
    override fun invoke(series: SeriesItem): Boolean = true
}
