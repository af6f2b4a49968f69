package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.ui.components.Hero

@Composable
internal fun LazyItemScope.HeroItem(h: TmdbItem, heroInfoItem: MutableState<TmdbItem?>) {
    val displayTitle = h.displayTitle
    val overview = h.overview ?: ""
    // Falls back to the w780 poster when there is no backdrop.
    val s = h.backdropUrl() ?: h.posterUrl("w780")
    // Keyed on h, so the click callback is kept until h changes.
    val function = remember(
        h
    ) {
        HeroInfoOpen(h, heroInfoItem)
    }
    Hero(displayTitle, overview, s, function)
}
