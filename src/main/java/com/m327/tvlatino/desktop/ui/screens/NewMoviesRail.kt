/*
 * Shows a list of streams as one rail of newly added movies. A click writes the clicked stream
 * into the shared openedMovie state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.ui.components.Rail

internal class NewMoviesRail(
    private val movies: List<VodStream>,
    private val openedMovie: MutableState<VodStream?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The click handler is remembered with no keys, so it keeps the first openedMovie holder
        // across recompositions.
        Rail(
            title = "Películas recién agregadas",
            items = movies,
            imageUrl = MovieIcon,
            label = MovieName,
            badge = NewMovieLabel,
            onClick = remember { SetOpenedMovie(openedMovie) },
        )
    }
}
