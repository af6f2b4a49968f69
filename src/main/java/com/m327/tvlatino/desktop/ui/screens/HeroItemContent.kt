package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.ui.components.Hero

internal class HeroItemContent(private val h: TmdbItem, private val heroInfoItem: MutableState<TmdbItem>) : Function3<LazyItemScope, Composer, Int, Unit> {
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Composable
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Run the body unless the masked change bits equal exactly 0x10 and the composer allows
        // skipping.
        if (changed and 0x51 xor 0x10 != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The trace start is emitted only while tracing and must pair with the
                // traceEventEnd below.
                traceEventStart(2010498743, changed, -1, "com.m327.tvlatino.desktop.ui.screens.MoviesTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:1006)")
            }
            // The callback is remembered until the item changes
            composer.startReplaceableGroup(-260361154)
            val onWatch = composer.cache(composer.changed(h)) { HeroInfoOpen(h, heroInfoItem) }
            composer.endReplaceableGroup()
            // A missing overview shows as empty text, and without a backdrop the w780 poster is
            // used.
            Hero(title = h.displayTitle, overview = h.overview ?: "", imageUrl = h.backdropUrl() ?: h.posterUrl("w780"),
                onWatch = onWatch, modifier = null, composer = composer, changed = 0, mask0 = 16)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the hero emitted by the previous composition unchanged.
            composer.skipToGroupEnd()
        }
    }
}
