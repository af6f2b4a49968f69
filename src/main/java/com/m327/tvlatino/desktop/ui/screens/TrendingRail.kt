/*
 * Shows the trending list as a numbered rail, with each card's poster and display title. Clicking
 * a card passes the item to showsTabOpenTmdb along with allSeries, onNotify and the opened state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.ui.components.NumberedRail

@Composable
internal fun LazyItemScope.TrendingRail(
    trending: MutableState<List<TmdbItem>>,
    allSeries: List<SeriesItem>,
    onNotify: ((String) -> Unit),
    opened: MutableState<SeriesItem?>
) {
    // Reading trending.value here makes the rail recompose whenever the trending state is
    // replaced.
    NumberedRail(
        "Trending esta semana",
        trending.value,
        imageUrl = { it.posterUrl() },
        label = { it.displayTitle },
        onClick = { showsTabOpenTmdb(allSeries, onNotify, opened, it) }
    )
}
