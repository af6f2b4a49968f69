/*
 * A singleton no-argument callback that stores Spanish as the app language in LanguagePrefs.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.LanguagePrefs

object SetLanguageEs : () -> Unit {
    override fun invoke() {
        LanguagePrefs.set(AppLanguage.ES)
    }
}
