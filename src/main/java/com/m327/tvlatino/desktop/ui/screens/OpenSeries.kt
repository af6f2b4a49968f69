/*
 * Click handler that writes the clicked series into the shared opened state, replacing any earlier
 * one.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.SeriesItem

internal class OpenSeries(private val opened: MutableState<SeriesItem?>) : (SeriesItem) -> Unit {
    override fun invoke(series: SeriesItem) {
        opened.value = series
    }
}
