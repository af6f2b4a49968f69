package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.ui.components.NumberedRail

/**
 * One lazy-list item that draws the weekly trending rail from the TMDB list held in state.
 */
internal class TrendingRailContent(
    private val trendingDelegate: MutableState<List<TmdbItem>>,
    private val allVod: List<VodStream>,
    private val onNotify: (String) -> Unit,
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        if (changed and 0x51 xor 0x10 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-354515303, changed, -1, "com.m327.tvlatino.desktop.ui.screens.MoviesTab.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:1016)")
            }
            // Reading trendingDelegate.value here ties recomposition of this item to the trending
            // list, so a new list redraws the rail.
            NumberedRail(title = "Trending esta semana", items = trendingDelegate.value, posterOf = TmdbPosterUrl,
                titleOf = TmdbDisplayTitle, onClick = PlayTmdbItem(allVod, onNotify, c, onPlay), composer = composer,
                changed = 1769542, mask0 = 156)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the rail composed last time stays on screen.
            composer.skipToGroupEnd()
        }
    }
}
