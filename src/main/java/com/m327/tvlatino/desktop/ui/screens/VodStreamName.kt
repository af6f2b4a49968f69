/*
 * Returns the name of the VodStream in a resume pair, usable as a function value.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.ResumeEntry

internal object VodStreamName : (Pair<VodStream, ResumeEntry>) -> String {
    override fun invoke(pair: Pair<VodStream, ResumeEntry>) = pair.first.name
}
