/*
 * Flips the audio menu open or closed and always sets showSubMenu to false, so this action never
 * leaves both menus open.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState

internal class ToggleAudioMenu(
    private val showAudioMenu: MutableState<Boolean>,
    private val showSubMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        this.showAudioMenu.value = !this.showAudioMenu.value
        this.showSubMenu.value = false
    }
}
