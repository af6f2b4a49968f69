package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs

class ActivateProfile(
    private val profile: Credentials
) : () -> Unit {
    override fun invoke() {
        // Only the profile's id is used, and its other fields are ignored.
        Prefs.activate(profile.id)
    }
}
