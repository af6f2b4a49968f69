/*
 * Click handler that writes the clicked series into the shared openedSeries state and replaces
 * whatever was stored before.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.SeriesItem

internal class SetOpenedSeries(
    private val openedSeries: MutableState<SeriesItem?>,
) : (SeriesItem) -> Unit {
    override fun invoke(series: SeriesItem) {
        openedSeries.value = series
    }
}
