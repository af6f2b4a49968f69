/*
 * Gives a pair's poster as its VodStream's stream_icon, passing a null icon through unchanged.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object ContinueWatchingPoster : ((Pair<VodStream, ResumeEntry>) -> String?) {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>): String? {
        return entry.first.stream_icon
    }
}
