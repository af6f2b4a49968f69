/*
 * Stores the clicked series in a MutableState owned by the caller, the only state this class
 * touches.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.SeriesItem

// Abre el detalle de la serie pulsada.
internal class FavoritesSeriesOpen(
    private val openedSeries: MutableState<SeriesItem?>,
) : (SeriesItem) -> Unit {
    /**
     * Replaces any series opened before.
     */
    override fun invoke(series: SeriesItem) {
        openedSeries.value = series
    }
}
