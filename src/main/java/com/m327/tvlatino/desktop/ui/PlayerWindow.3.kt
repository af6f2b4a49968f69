package com.m327.tvlatino.desktop.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

private val GalaxyViolet = Color(0xFFA855F7)
private val GalaxyBlue   = Color(0xFF3B82F6)
private val GalaxyCyan   = Color(0xFF06B6D4)
private val GalaxyGreen  = Color(0xFF10B981)
private val GalaxyPink   = Color(0xFFEC4899)



// Gradient that slides back and forth horizontally over time.
@Composable
private fun galaxyBrush(): Brush {
    val inf = rememberInfiniteTransition(label = "galaxy")
    // Runs from 0 to 1 in 4000 ms, then back, so a full sweep takes 8 seconds and x shifts by at
    // most 300.
    val t = inf.animateFloat(0f, 1f, infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Reverse), label = "galaxy-t")
    // End is always start plus (400, 80), so the gradient keeps its length and slant while only
    // its position moves. With the default clamp tiling, violet at both ends means areas past
    // either end stay violet.
    return Brush.linearGradient(
        colors = listOf(GalaxyViolet, GalaxyBlue, GalaxyCyan, GalaxyGreen, GalaxyPink, GalaxyViolet),
        start  = Offset(t.value * 300f, 0f),
        end    = Offset(t.value * 300f + 400f, 80f),
    )
}

@Composable
private fun galaxySliderColors() = SliderDefaults.colors(
    thumbColor = GalaxyViolet, activeTrackColor = GalaxyViolet, inactiveTrackColor = Color.White.copy(0.2f),
)

// ── Sub-composables ────────────────────────────────────────────────────────────
@Composable
private fun CtrlIcon(icon: ImageVector, desc: String, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) {
        Icon(icon, desc, Modifier.size(20.dp), tint = Color.White.copy(0.85f))
    }
}
