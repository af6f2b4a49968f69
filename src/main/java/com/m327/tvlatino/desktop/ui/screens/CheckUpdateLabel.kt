/*
 * Returns the content of a row-scoped button that follows checkingUpdate: a small white spinner
 * and "Buscando…" while the flag is true, otherwise a refresh icon and "Buscar actualización". The
 * flag is read inside the composable lambda, so the content recomposes whenever it changes.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal fun checkUpdateLabel(checkingUpdate: MutableState<Boolean>): @Composable RowScope.() -> Unit =
    {
        if (checkingUpdate.value) {
            // Kept at 16.dp with a 2.dp stroke so it fits the button row.
            CircularProgressIndicator(Modifier.size(16.dp), Color.White, strokeWidth = 2.dp)
        } else {
            // A null content description marks the icon as decorative, since the text beside it
            // labels the button.
            Icon(Icons.Default.Refresh, null)
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (checkingUpdate.value) "Buscando…" else "Buscar actualización",
            fontWeight = FontWeight.Bold
        )
    }
