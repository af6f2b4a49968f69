/*
 * Counts a series as favorite when its series_id, turned into a string, is in favIds.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal class IsFavoriteSeries(private val favIds: Set<String>) : (SeriesItem) -> Boolean {
    override fun invoke(series: SeriesItem): Boolean = series.series_id.toString() in favIds
}
