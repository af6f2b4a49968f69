/*
 * Sets the shared editing-profile state to null, and the instance itself serves as a no-argument
 * callback.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.data.Credentials

class ClearEditingProfile(
    private val editingProfile: MutableState<Credentials?>
) : () -> Unit {
    override fun invoke() {
        editingProfile.value = null
    }
}
