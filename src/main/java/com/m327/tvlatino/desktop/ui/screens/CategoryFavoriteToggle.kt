/*
 * Toggles a series category name in the shared favorites store, as a function object that takes
 * the category.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object CategoryFavoriteToggle : ((String) -> Unit) {
    override fun invoke(category: String) {
        Favorites.toggle(FavoriteKind.SERIES_CATEGORY, category)
    }
}
