/*
 * Renders one horizontal rail for a single entry of items, chosen by index, showing that
 * category's series. Series favorite marks come from the favIds snapshot. The category favorite
 * mark comes from favBlob's seriesCategories. Both toggles go through Favorites, and clicking a
 * series stores it in the shared opened state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.data.FavoritesBlob
import com.m327.tvlatino.desktop.ui.components.Rail

internal class CategoryRailItem(
    private val items: List<Pair<Category, List<SeriesItem>>>,
    private val favIds: Set<String>,
    private val favBlob: State<FavoritesBlob>,
    private val opened: MutableState<SeriesItem?>,
    private val onSeeAll: (() -> Unit)? = null,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items' bounds, or this lookup throws.
        val (cat, series) = items[index]
        Rail(
            title = cat.category_name,
            items = series,
            imageUrl = SeriesCover,
            label = SeriesName,
            isFavorite = IsFavoriteSeries(favIds),
            onToggleFavorite = ToggleSeriesFavorite,
            categoryFavorite = favBlob.value.seriesCategories.contains(cat.category_id),
            onToggleCategoryFavorite = ToggleCategoryFavorite(cat),
            onSeeAll = onSeeAll,
            onClick = remember { OpenSeries(opened) },
        )
    }
}
