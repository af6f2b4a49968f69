package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.ui.components.Rail

// Fila "Series recién agregadas" del dashboard.
internal class HomeDashboardRecentRail(
    private val series: List<SeriesItem>,
    private val openedSeries: MutableState<SeriesItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Remembered once, so Rail gets the same onClick on every recomposition. Tapping a series
        // makes it the opened one.
        val onOpen = remember<(SeriesItem) -> Unit> { { s -> openedSeries.value = s } }
        // The badge uses the year, then the country, then the rating after a star, and is left out
        // if none are set.
        Rail(
            title = "Series recién agregadas",
            items = series,
            imageUrl = { it.cover },
            label = { it.name },
            badge = { it.year ?: it.country ?: it.rating?.let { "★ $it" } },
            onClick = onOpen,
        )
    }

}
