/*
 * Returns the possibly null stream_icon of the VodStream in a resume pair, as a function value.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object VodStreamIcon : (Pair<VodStream, ResumeEntry>) -> String? {
    override fun invoke(pair: Pair<VodStream, ResumeEntry>) = pair.first.stream_icon
}
