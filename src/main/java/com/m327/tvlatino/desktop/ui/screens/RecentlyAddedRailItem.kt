/*
 * Renders the single rail of recently added series under a fixed title, using the NewSeries
 * helpers for covers, names, favorite state, badge and opening. It has no category favorite or
 * see-all action.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.ui.components.Rail

internal class RecentlyAddedRailItem(
    private val recent: List<SeriesItem>,
    private val favIds: Set<String>,
    private val opened: MutableState<SeriesItem?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Rail(
            title = "Agregados recientemente",
            items = recent,
            imageUrl = NewSeriesCover,
            label = NewSeriesName,
            isFavorite = NewSeriesFavorite(favIds),
            onToggleFavorite = NewSeriesToggle,
            badge = NewSeriesBadge,
            onClick = remember { NewSeriesOpen(opened) },
        )
    }
}
