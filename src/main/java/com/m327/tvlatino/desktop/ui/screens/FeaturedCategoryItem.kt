/*
 * Draws the "Destacados" row, which shows no count and is selected while the shared selection
 * string equals "featured".
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class FeaturedCategoryItem(
    private val selected: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CatalogCategoryRow(
            name = "Destacados",
            count = null,
            selected = selected.value == "featured",
            onClick = remember(selected) { { selected.value = "featured" } },
        )
    }
}
