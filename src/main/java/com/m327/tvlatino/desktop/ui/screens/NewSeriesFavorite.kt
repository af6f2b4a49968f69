/*
 * Marks a series favorite if its series_id, as a string, is in favIds; an empty set marks none.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal class NewSeriesFavorite(
    private val favIds: Set<String>,
) : (SeriesItem) -> Boolean {
    override operator fun invoke(series: SeriesItem): Boolean = favIds.contains(series.series_id.toString())
}
