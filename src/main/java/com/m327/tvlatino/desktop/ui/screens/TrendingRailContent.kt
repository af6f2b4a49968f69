/*
 * Draws the trending TmdbItem list as a NumberedRail inside a lazy-list item, taking images from
 * TmdbPosterUrl and labels from TmdbDisplayTitle, and sending clicks through PlayTmdbItem to
 * playTmdb.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.ui.components.NumberedRail

internal class TrendingRailContent(
    private val trending: MutableState<List<TmdbItem>>,
    private val allVod: List<VodStream>,
    private val onNotify: (String) -> Unit,
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
) {
    /**
     * A new PlayTmdbItem is built on each recomposition, so clicks use the allVod, credentials and
     * callbacks this instance holds.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading trending.value here ties recomposition of this item to the trending
        // list, so a new list redraws the rail.
        NumberedRail(title = "Trending esta semana", items = trending.value, imageUrl = TmdbPosterUrl,
            label = TmdbDisplayTitle, onClick = PlayTmdbItem(allVod, onNotify, c, onPlay))
    }
}
