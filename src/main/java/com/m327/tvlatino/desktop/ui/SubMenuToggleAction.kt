package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState

/** Callback invoked when the user toggles the subtitle popup menu. */
internal class SubMenuToggleAction(
    private val showSubMenu: MutableState<Boolean>,
    private val showAudioMenu: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        showSubMenu.value = !showSubMenu.value
        // The audio menu is always closed, so toggling subtitles never leaves both popups open.
        showAudioMenu.value = false
    }
}
