/*
 * Gives the series name as the card label in FavoriteSeriesRail.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object FavoriteSeriesName : (SeriesItem) -> String {
    override operator fun invoke(series: SeriesItem): String = series.name
}
