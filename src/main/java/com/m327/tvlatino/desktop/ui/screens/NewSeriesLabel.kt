/*
 * Badges every series with the fixed text NEW and ignores its fields.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object NewSeriesLabel : (SeriesItem) -> String? {
    override fun invoke(series: SeriesItem): String? {
        return "NEW"
    }
}
