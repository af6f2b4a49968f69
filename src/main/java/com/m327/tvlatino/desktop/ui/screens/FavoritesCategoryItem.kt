/*
 * Draws the "Mi lista" row with the favorites count, selected while the shared selection string
 * equals "favorites".
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FavoritesCategoryItem(
    private val favorites: List<*>,
    private val selected: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CatalogCategoryRow(
            name = "Mi lista",
            count = favorites.size,
            selected = selected.value == "favorites",
            onClick = remember(selected) { { selected.value = "favorites" } },
        )
    }
}
