package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.LanguagePrefs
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

/**
 * One lazy-list item showing the continue-watching rail, with each entry pairing a stream and its
 * resume record. A click plays the stream.
 */
internal class ContinueWatchingPlayRail(
    private val continueWatching: List<Pair<VodStream, ResumeEntry>>,
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The callback is remembered until the credentials or the play callback change
        val onPlayEntry = remember(c, onPlay) { ContinueWatchingPlay(c, onPlay) }
        // The bar and the time left follow the chosen language.
        val language = LanguagePrefs.flow.collectAsState()
        // The poster and title functions are shared objects, so only the cached click callback
        // depends on the constructor arguments.
        Rail(title = "Seguir viendo", items = continueWatching, imageUrl = ContinueWatchingPoster,
            label = ContinueWatchingName, progress = remember(language) { VodProgressLabel(language) },
            onClick = onPlayEntry)
    }
}
