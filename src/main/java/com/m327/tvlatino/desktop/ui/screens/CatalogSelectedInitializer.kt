/*
 * Supplies a new MutableState whose selected value starts as "all" on each invocation.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CatalogSelectedInitializer : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("all")
}
