/*
 * Adapts a resume entry into a call to onPlay, always tagged with the type "series".
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.ResumeEntry

internal class ResumePlayHandler(
    private val onPlay: ((String, String, Int, String, String?) -> Unit)
) : ((ResumeEntry) -> Unit) {
    override fun invoke(e: ResumeEntry) {
        // Throws NullPointerException when the entry has no url.
        val url = e.url!!
        onPlay(url, e.title, e.streamId, "series", e.posterUrl)
    }
}
