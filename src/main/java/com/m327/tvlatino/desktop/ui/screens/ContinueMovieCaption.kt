/*
 * Gives a continue-watching entry a caption chosen only from the current language; the stream and
 * the resume record are never read.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.State

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.ResumeEntry

internal class ContinueMovieCaption(
    private val language: State<AppLanguage>,
) : (Pair<VodStream, ResumeEntry>) -> String? {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>): String? {
        // The language is read on every call, so a language change shows up without rebuilding
        // this object.
        return when (language.value) {
            AppLanguage.EN -> "Resume"
            else -> "Continuar"
        }
    }
}
