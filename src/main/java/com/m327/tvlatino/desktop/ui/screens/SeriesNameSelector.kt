package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

/**
 * Returns the name of a series item, as a reusable function object.
 */
internal object SeriesNameSelector : ((SeriesItem) -> String) {
    override fun invoke(item: SeriesItem): String {
        return item.name
    }
}
