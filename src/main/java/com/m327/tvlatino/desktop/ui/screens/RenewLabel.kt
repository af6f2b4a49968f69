/*
 * Returns the content of a row-scoped button for renewal or QR payment: a refresh icon, an 8.dp
 * gap and bold text in the chosen language.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.m327.tvlatino.desktop.data.AppLanguage

/**
 * Only AppLanguage.ES gets Spanish text, and any other value falls back to English. The label
 * recomposes when language changes.
 */
internal fun renewLabel(language: State<AppLanguage>): @Composable RowScope.() -> Unit =
    {
        Icon(Icons.Default.Refresh, null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (language.value == AppLanguage.ES) "Renovar / Pagar con QR" else "Renew / Pay with QR",
            fontWeight = FontWeight.Bold
        )
    }
