package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.ui.components.Rail

import kotlin.Pair

/**
 * One lazy-list item showing the continue-watching rail, with each entry pairing a stream and its
 * resume record.
 */
internal class ContinueWatchingRail(
    private val continueWatching: List<Pair<VodStream, ResumeEntry>>,
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Recompose unless the masked change bits equal exactly 0x10 and skipping is allowed.
        if (changed and 0x51 xor 0x10 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-653411248, changed, -1, "com.m327.tvlatino.desktop.ui.screens.MoviesTab.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:1026)")
            }
            // The callback is remembered until the credentials or the play callback change
            composer.startReplaceableGroup(-845451379)
            val onPlayEntry = composer.cache(composer.changed(c) or composer.changed(onPlay)) { ContinueWatchingPlay(c, onPlay) }
            composer.endReplaceableGroup()
            // The poster and title functions are shared objects, so only the cached click callback
            // depends on the constructor arguments.
            Rail(title = "Seguir viendo", items = continueWatching, posterOf = ContinueWatchingPoster,
                titleOf = ContinueWatchingName, onClickEntire = onPlayEntry, composer = composer,
                changed = 1769542, changed1 = 0, mask0 = 16284)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the rail produced by the previous composition.
            composer.skipToGroupEnd()
        }
    }
}
