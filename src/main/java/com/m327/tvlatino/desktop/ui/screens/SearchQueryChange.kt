/*
 * Builds a callback that writes each new query into this state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

internal fun MutableState<String>.SearchQueryChange() = { query: String -> this.value = query }
