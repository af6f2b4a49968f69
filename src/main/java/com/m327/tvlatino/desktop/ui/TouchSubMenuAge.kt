/*
 * Refreshes the subtitle menu's timestamp to now, but only while it is shown.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState

internal fun touchSubMenuAge(showSubMenu: MutableState<Boolean>, subMenuAge: MutableState<Long>) {
    if (showSubMenu.value) subMenuAge.value = System.currentTimeMillis()
}
