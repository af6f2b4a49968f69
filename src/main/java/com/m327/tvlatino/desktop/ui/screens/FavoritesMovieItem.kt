/*
 * Renders favorite movies as a titled rail and wires each item's actions: a click writes the movie
 * into the shared openedMovie state, and the favorite toggle flips its VOD entry in Favorites.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.FavoriteKind
import com.m327.tvlatino.desktop.data.Favorites
import com.m327.tvlatino.desktop.ui.components.Rail

// Rail de películas favoritas; al pulsar una se abre su detalle.
internal class FavoritesMovieItem(
    private val movies: List<VodStream>,
    private val openedMovie: MutableState<VodStream?>,
) {
    /**
     * isFavorite answers true for every movie without asking Favorites; the toggle keys a movie by
     * stream_id as text, so 42 becomes "42".
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) =
        Rail(
            "Películas favoritas",
            movies,
            onClick = { openedMovie.value = it },
            imageUrl = { it.stream_icon },
            label = { it.name },
            isFavorite = { true },
            onToggleFavorite = { Favorites.toggle(FavoriteKind.VOD, it.stream_id.toString()) },
        )
}
