/*
 * Gives the series cover as a card's image URL, null included.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object NewSeriesCover : (SeriesItem) -> String? {
    override operator fun invoke(series: SeriesItem): String? = series.cover
}
