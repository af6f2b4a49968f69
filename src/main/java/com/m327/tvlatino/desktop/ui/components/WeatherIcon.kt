/*
 * Picks a Material icon for a numeric weather code by testing single values and ranges in order.
 * Several codes share an icon, and any code not listed, including negatives, falls back to the
 * same icon as 0.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudQueue
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Grain
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Maps a weather code to a Material icon vector.
 */
fun weatherIconVector(code: Int): ImageVector = when (code) {
    0 -> Icons.Default.WbSunny
    1, 2 -> Icons.Default.CloudQueue
    3 -> Icons.Default.Cloud
    // Shares the Cloud icon with code 3.
    45, 48 -> Icons.Default.Cloud
    in 51..57 -> Icons.Default.Grain
    in 61..67 -> Icons.Default.Grain
    in 71..77 -> Icons.Default.AcUnit
    in 80..82 -> Icons.Default.Grain
    // Reuses the icon used for 71..77.
    85, 86 -> Icons.Default.AcUnit
    95, 96, 99 -> Icons.Default.FlashOn
    else -> Icons.Default.WbSunny
}
