/*
 * Flips the VOD favorite entry for a movie, keyed by its stream id as text, the same key
 * RecentMovieIsFavorite looks up.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal val RecentMovieToggle: (VodStream) -> Unit = {
    Favorites.toggle(FavoriteKind.VOD, it.stream_id.toString())
}
