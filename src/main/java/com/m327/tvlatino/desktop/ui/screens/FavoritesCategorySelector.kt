/*
 * Click handler that switches the shared category selection to the favorites marker value.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

class FavoritesCategorySelector(
    private val selectedCategory: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = "__favorites__"
    }
}
