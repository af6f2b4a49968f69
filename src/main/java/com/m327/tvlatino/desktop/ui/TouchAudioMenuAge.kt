/*
 * Refreshes the audio menu's timestamp to now, but only while it is shown.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState

internal fun touchAudioMenuAge(showAudioMenu: MutableState<Boolean>, audioMenuAge: MutableState<Long>) {
    if (showAudioMenu.value) audioMenuAge.value = System.currentTimeMillis()
}
