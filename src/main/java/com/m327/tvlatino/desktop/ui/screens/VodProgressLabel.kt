/*
 * Gives a resume entry's watched fraction and a remaining-time label, worded for the current
 * language.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.State

import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.ResumeEntry

internal class VodProgressLabel(
    private val language: State<AppLanguage>,
) : (Pair<VodStream, ResumeEntry>) -> Pair<Float, String>? {
    override fun invoke(pair: Pair<VodStream, ResumeEntry>): Pair<Float, String>? {
        val entry = pair.second
        // Clamping to at least 1 avoids dividing by zero; for example, duration 0 and position 500
        // give progress 1.
        val total = entry.durationMs.coerceAtLeast(1L)
        val progress = (entry.positionMs / total.toFloat()).coerceIn(0f, 1f)
        val isSpanish = language.value == AppLanguage.ES
        return progress to remainingLabel(total - entry.positionMs, isSpanish)
    }
}
