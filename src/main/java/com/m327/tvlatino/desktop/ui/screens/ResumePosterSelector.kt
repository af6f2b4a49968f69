package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.ResumeEntry

/**
 * Returns a resume entry's poster URL, possibly null, as a function object.
 */
internal object ResumePosterSelector : ((ResumeEntry) -> String?) {
    override fun invoke(entry: ResumeEntry): String? {
        return entry.posterUrl
    }
}
