package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.ui.components.Rail

// Rail "Mis favoritos" de la pestaña de series. Click en una tarjeta
// la guarda en `opened`.
@Composable
internal fun FavoriteSeriesRail(
    favoriteSeries: List<SeriesItem>,
    opened: MutableState<SeriesItem?>,
) {
    // The rail takes shared singletons; only the open handler is remembered without a key, so it
    // keeps the first `opened` passed.
    Rail(
        title = "Mis favoritos",
        items = favoriteSeries,
        imageUrl = FavoriteSeriesCover,
        label = FavoriteSeriesName,
        // Todas las series de esta rail ya son favoritas.
        isFavorite = FavoriteSeriesAlwaysTrue,
        onToggleFavorite = FavoriteSeriesToggle,
        onClick = remember { FavoriteSeriesOpen(opened) },
    )
}
