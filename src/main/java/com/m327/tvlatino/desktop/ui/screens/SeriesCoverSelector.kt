package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

/**
 * Returns a series item's cover, possibly null, as a reusable function object.
 */
internal object SeriesCoverSelector : ((SeriesItem) -> String?) {
    override fun invoke(item: SeriesItem): String? {
        return item.cover
    }
}
