/*
 * Click handler that adds or removes one live stream from the favourites, keyed by its stream_id
 * converted to a string.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites

internal class ToggleLiveFavorite(
    private val stream: LiveStream,
) : () -> Unit {
    override fun invoke() {
        Favorites.toggle(FavoriteKind.LIVE, stream.stream_id.toString())
    }
}
