/*
 * Labels a continue-watching entry with its stream's name; the resume record is not used.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object ContinueMovieName : (Pair<VodStream, ResumeEntry>) -> String {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>): String {
        return entry.first.name
    }
}
