package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

/**
 * Cover may be null; it is passed to Rail unchanged.
 */
private object SeriesCover : (SeriesItem) -> String? {
    override fun invoke(it: SeriesItem): String? = it.cover
}
