package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Contenido del `OutlinedButton` de diagnóstico. */
internal fun diagnosticsLabel(runningDiagnostics: MutableState<Boolean>): @Composable RowScope.() -> Unit =
    {
        Icon(Icons.Default.Settings, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text(if (runningDiagnostics.value) "Diagnosticando…" else "Diagnóstico de servidor")
    }
