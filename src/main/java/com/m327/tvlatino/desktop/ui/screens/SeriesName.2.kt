package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

/**
 * One shared instance, so Rail always receives the same name function.
 */
private object SeriesName : (SeriesItem) -> String {
    override fun invoke(it: SeriesItem): String = it.name
}
