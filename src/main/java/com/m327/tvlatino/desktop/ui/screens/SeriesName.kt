/*
 * Labels a series card with the series' name, passed through unchanged.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object SeriesName : (SeriesItem) -> String {
    override fun invoke(series: SeriesItem): String {
        return series.name
    }
}
