package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.ResumeEntry

/**
 * Returns the title of a resume entry, as a reusable function object.
 */
internal object ResumeTitleSelector : ((ResumeEntry) -> String) {
    override fun invoke(entry: ResumeEntry): String {
        return entry.title
    }
}
