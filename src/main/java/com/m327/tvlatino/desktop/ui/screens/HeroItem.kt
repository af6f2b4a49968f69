/*
 * Renders one lazy-list hero banner from a TmdbItem, falling back to a w780 poster when there is
 * no backdrop, and hands hero and heroInfoItem to HeroInfoOpen as the banner's open action.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.ui.components.Hero

@Composable
internal fun LazyItemScope.HeroItem(hero: TmdbItem, heroInfoItem: MutableState<TmdbItem?>) {
    val displayTitle = hero.displayTitle
    // A missing overview is passed as empty text instead of null.
    val overview = hero.overview ?: ""
    val imageUrl = hero.backdropUrl() ?: hero.posterUrl("w780")
    // Keyed on hero, so the click callback is kept until hero changes.
    val onOpenInfo = remember(
        hero
    ) {
        HeroInfoOpen(hero, heroInfoItem)
    }
    Hero(displayTitle, overview, imageUrl, onOpenInfo)
}
