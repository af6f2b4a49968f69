/*
 * Flips the VOD favorite entry for a movie, keyed by its numeric stream id written as text.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal val FavoriteMovieToggle: (VodStream) -> Unit = { s ->
    Favorites.toggle(FavoriteKind.VOD, s.stream_id.toString())
}
