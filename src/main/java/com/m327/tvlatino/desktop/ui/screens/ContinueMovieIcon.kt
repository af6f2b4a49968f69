/*
 * Takes a continue-watching entry's image URL from its stream's stream_icon and ignores the resume
 * record.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object ContinueMovieIcon : (Pair<VodStream, ResumeEntry>) -> String? {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>): String? {
        return entry.first.stream_icon
    }
}
