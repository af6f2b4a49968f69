package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.TmdbItem

/**
 * The movies tab's hero row as one lazy-list item.
 */
internal class HeroItemContent(private val hero: TmdbItem, private val heroInfoItem: MutableState<TmdbItem?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The callback is remembered until the item changes. A missing overview shows as empty
        // text, and without a backdrop the w780 poster is used.
        with(scope) { HeroItem(hero, heroInfoItem) }
    }
}
