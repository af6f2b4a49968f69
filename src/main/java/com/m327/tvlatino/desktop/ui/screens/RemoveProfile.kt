/*
 * Removes a stored profile by id and calls onLogout when that id equals c's.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.data.Prefs

class RemoveProfile(
    private val profile: Credentials,
    private val c: Credentials,
    private val onLogout: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Compared before removal, and onLogout runs only after Prefs has dropped the entry.
        val deletingActive = profile.id == c.id
        Prefs.remove(profile.id)
        if (deletingActive) onLogout()
    }
}
