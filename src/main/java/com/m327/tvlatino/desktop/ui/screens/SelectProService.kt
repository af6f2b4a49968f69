/*
 * Sets the shared service selection to "pro", which SaveServiceProfile turns into the PRO name.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

class SelectProService(
    private val selectedService: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        selectedService.value = "pro"
    }
}
