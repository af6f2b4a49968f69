/*
 * Shows recently added movies as a rail with the title "Agregados recientemente". Each entry gets
 * its icon, its name and a fixed "NEW" badge. Favorite marks are read from the favIds set passed
 * in, so a toggle only appears once the owner builds this item with fresh ids.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.ui.components.Rail

/**
 * Rail of recently added movies, each marked with a "NEW" badge.
 */
internal class RecentMoviesItem(
    private val recent: List<VodStream>,
    private val favIds: Set<String>,
    private val openedMovie: MutableState<VodStream?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // remember keeps the opener made on first composition, tied to the openedMovie given then.
        // The isFavorite checker is built anew on each recomposition.
        Rail(
            title = "Agregados recientemente",
            items = recent,
            imageUrl = RecentMovieIcon,
            label = RecentMovieName,
            isFavorite = RecentMovieIsFavorite(favIds),
            onToggleFavorite = RecentMovieToggle,
            onClick = remember { RecentMovieOpener(openedMovie) },
            badge = RecentMovieBadge,
        )
    }
}
