/*
 * Click handler that selects one category by writing "category:<id>", the same text CategoryKey
 * produces.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectCategory(
    private val cat: CatalogBrowserCategory,
    private val selected: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selected.value = "category:${cat.id}"
    }
}
