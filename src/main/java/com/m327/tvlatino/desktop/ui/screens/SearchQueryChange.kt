package com.m327.tvlatino.desktop.ui.screens

/**
 * Returns a handler; the state changes only when that handler is invoked.
 */
internal fun androidx.compose.runtime.MutableState<String>.SearchQueryChange() = { it: String -> this.value = it }
