package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.ui.components.Rail

/**
 * Rail of movies with saved progress, each kept paired with its resume entry.
 */
internal class ContinueWatchingRail(
    private val continueMovies: List<Pair<VodStream, ResumeEntry>>,
    private val language: State<AppLanguage>,
    private val openedMovie: MutableState<VodStream?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The caption is keyed on the State holder, not its value, and reads language.value on
        // each call. The onOpen handler has no key, so it keeps the first openedMovie it was
        // given.
        Rail(
            title = "Seguir viendo",
            items = continueMovies,
            imageUrl = ContinueMovieIcon,
            label = ContinueMovieName,
            badge = remember(language) { ContinueMovieCaption(language) },
            onClick = remember { OpenContinueMovie(openedMovie) },
        )
    }
}
