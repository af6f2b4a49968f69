package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class AllCategoryItem(
    private val allItems: List<*>,
    private val selected: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        CatalogCategoryRow(
            name = "Todos",
            count = allItems.size,
            selected = selected.value == "all",
            onClick = remember(selected) { { selected.value = "all" } },
        )
    }
}
