/*
 * Draws the speed-test button's content from a running flag and a language state. While a test
 * runs it shows a small spinner and a measuring label, and otherwise a refresh icon and the button
 * caption, in Spanish or English.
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
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.m327.tvlatino.desktop.data.AppLanguage

class SpeedTestButtonContent(private val testingSpeed: MutableState<Boolean>, private val language: State<AppLanguage>) {
    @Composable
    operator fun RowScope.invoke() {
        if (testingSpeed.value) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Default.Refresh, null, modifier = Modifier.size(18.dp))
        }
        Spacer(Modifier.width(8.dp))
        Text(if (testingSpeed.value) { if (language.value == AppLanguage.ES) "Midiendo…" else "Testing…" } else { if (language.value == AppLanguage.ES) "Prueba de velocidad" else "Speed test" })
    }
}
