/*
 * Labels a continue-watching pair with the name of its first element, the VodStream.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object ContinueWatchingName : ((Pair<VodStream, ResumeEntry>) -> String) {
    override fun invoke(entry: Pair<VodStream, ResumeEntry>): String {
        return entry.first.name
    }
}
