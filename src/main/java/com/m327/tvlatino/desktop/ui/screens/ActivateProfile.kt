package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.loginScreenDone

class ActivateProfile(
    private val profile: Credentials
) : () -> Unit {
    override fun invoke() {
        // Only the profile's id is used, and its other fields are ignored. Like an entry from the
        // login list, it brings that account's progress.
        if (Prefs.activate(profile.id)) loginScreenDone()()
    }
}
