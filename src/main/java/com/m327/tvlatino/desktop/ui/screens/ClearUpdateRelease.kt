/*
 * Sets the shared update-release state to null, and the instance itself serves as a no-argument
 * callback.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.DesktopRelease

class ClearUpdateRelease(
    private val updateRelease: MutableState<DesktopRelease?>
) : () -> Unit {
    override fun invoke() {
        updateRelease.value = null
    }
}
