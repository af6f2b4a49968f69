/*
 * Passes the given category id to Favorites.toggle with kind VOD_CATEGORY, as a one-argument
 * callback.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal object MoviesTabToggleFavorite : ((String) -> Unit) {
    override fun invoke(categoryId: String) {
        Favorites.toggle(FavoriteKind.VOD_CATEGORY, categoryId)
    }
}
