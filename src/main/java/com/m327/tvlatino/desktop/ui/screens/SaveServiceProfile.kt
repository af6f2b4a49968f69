/*
 * Writes the profile back to Prefs with a plan and display name taken from the selected service,
 * then clears the editing state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs

class SaveServiceProfile(
    private val profile: Credentials,
    private val selectedService: MutableState<String>,
    private val editingProfile: MutableState<Credentials?>
) : () -> Unit {
    override fun invoke() {
        Prefs.update(
            profile.copy(
                name = if (selectedService.value == "pro") "M327 PRO" else "M327",
                plan = selectedService.value
            )
        )
        editingProfile.value = null
    }
}
