/*
 * Shows the favorite movies as a rail with the title "Mis favoritos". It uses the shared name and
 * toggle lambdas, and an opener that writes the chosen movie into the shared opened-movie state.
 * Every entry is drawn as a favorite.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.ui.components.Rail

/**
 * Rail of the user's favorite movies; every entry is shown as a favorite.
 */
internal class FavoriteMoviesItem(
    private val favoriteMovies: List<VodStream>,
    private val openedMovie: MutableState<VodStream?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The favorite mark stays on after a toggle until the owner builds this item with a new
        // list. remember keeps the first opener across recompositions, so that opener writes to
        // the openedMovie given on first composition.
        Rail(
            title = "Mis favoritos",
            items = favoriteMovies,
            imageUrl = MovieIcon,
            label = FavoriteMovieName,
            isFavorite = FavoriteMovieAlwaysTrue,
            onToggleFavorite = FavoriteMovieToggle,
            onClick = remember { FavoriteMovieOpener(openedMovie) },
        )
    }
}
