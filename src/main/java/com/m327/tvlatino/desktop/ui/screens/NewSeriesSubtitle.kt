package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal object NewSeriesSubtitle : Function1<SeriesItem, String?> {
    /**
     * Same fixed label for every item, whatever its data holds.
     */
    override operator fun invoke(it: SeriesItem): String? = "NEW SHOW"
}
