/*
 * Writes the hero item into the shared MutableState when invoked, so Compose readers of that state
 * recompose.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.TmdbItem

internal class HeroInfoOpen(private val hero: TmdbItem, private val heroInfoItem: MutableState<TmdbItem?>) : () -> Unit {
    override fun invoke() {
        heroInfoItem.value = hero
    }
}
