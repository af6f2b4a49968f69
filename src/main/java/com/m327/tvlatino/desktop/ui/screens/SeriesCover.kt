/*
 * Gives a series' image URL as its cover, which may be null.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object SeriesCover : (SeriesItem) -> String? {
    override fun invoke(series: SeriesItem): String? {
        return series.cover
    }
}
