/*
 * A singleton no-argument callback that stores English as the app language in LanguagePrefs.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.LanguagePrefs

object SetLanguageEn : () -> Unit {
    override fun invoke() {
        LanguagePrefs.set(AppLanguage.EN)
    }
}
