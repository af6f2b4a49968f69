/*
 * Sets the shared service selection to "regular", which SaveServiceProfile gives the plain name.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

class SelectRegularService(
    private val selectedService: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedService.value = "regular"
    }
}
