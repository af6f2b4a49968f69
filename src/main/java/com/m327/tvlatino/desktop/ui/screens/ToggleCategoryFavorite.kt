/*
 * Callback bound to one category that flips that category's id among the series-category favorites
 * through Favorites.toggle.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal class ToggleCategoryFavorite(private val cat: Category) : () -> Unit {
    override fun invoke() {
        Favorites.toggle(FavoriteKind.SERIES_CATEGORY, cat.category_id)
    }
}
