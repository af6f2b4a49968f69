/*
 * Supplies a badge label for series items; every series gets the same non-null string, so callers
 * never see a missing badge.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object NewSeriesBadge : (SeriesItem) -> String? {
    /**
     * Same fixed label for every item, whatever its data holds.
     */
    override operator fun invoke(series: SeriesItem): String? = "NEW SHOW"
}
