/*
 * Invoking puts the captured profile into the shared editing state, the counterpart of
 * ClearEditingProfile, which sets it to null.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.data.Credentials

class EditProfile(
    private val profile: Credentials,
    private val editingProfile: MutableState<Credentials?>
) : () -> Unit {
    override fun invoke() {
        editingProfile.value = profile
    }
}
