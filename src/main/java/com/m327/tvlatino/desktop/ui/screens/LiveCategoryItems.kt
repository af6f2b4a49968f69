/*
 * Builds the rows of the live-TV category sidebar inside a lazy list: first the row from
 * LiveCategorySidebarItem, then the "Mi lista" favourites row, then one row per category. The
 * selectedCategory state is shared by all rows: each row reads it to mark itself selected and
 * writes it when clicked. Favourite status is read from favBlob and changed through
 * Favorites.toggle. Channel counts are recomputed from allStreams whenever a row composes.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites
import com.m327.tvlatino.desktop.data.FavoritesBlob

internal class LiveCategoryItems(
    private val categories: List<Category>,
    private val allStreams: List<LiveStream>,
    private val selectedCategory: MutableState<String>,
    private val favBlob: State<FavoritesBlob>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            with(LiveCategorySidebarItem(allStreams, selectedCategory)) { Content() }
        }

        // "Mi lista" counts channels that are favourites themselves or belong to a favourite category
        lazyColumn.item {
            // A channel that matches both conditions is counted once. For example, a favourite
            // channel inside a favourite category adds 1, not 2.
            val favCount = allStreams.count { it.stream_id.toString() in favBlob.value.live || it.category_id in favBlob.value.liveCategories }
            LiveCategorySidebarRow(
                name = "Mi lista",
                count = favCount,
                isSelected = selectedCategory.value == "__favorites__",
                isFavorite = false,
                onSelect = remember(selectedCategory) { FavoritesCategorySelector(selectedCategory) },
                onToggleFav = EmptyAction,
            )
        }

        // Rows are keyed by category_id so each row keeps its state when the list changes. If two
        // categories share a category_id, the lazy list throws.
        lazyColumn.items(categories, key = { it.category_id }) { cat: Category ->
            val count = allStreams.count { it.category_id == cat.category_id }
            LiveCategorySidebarRow(
                name = cat.category_name,
                count = count,
                isSelected = selectedCategory.value == cat.category_id,
                isFavorite = cat.category_id in favBlob.value.liveCategories,
                onSelect = { selectedCategory.value = cat.category_id },
                onToggleFav = { Favorites.toggle(FavoriteKind.LIVE_CATEGORY, cat.category_id) },
            )
        }
    }
}
