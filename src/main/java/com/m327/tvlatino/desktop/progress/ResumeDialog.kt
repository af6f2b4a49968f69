package com.m327.tvlatino.desktop.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberDialogState

/**
 * Ofrece seguir desde el progreso guardado o empezar de cero. Es una ventana propia porque el
 * video (un componente Swing) taparía un diálogo dibujado dentro de la ventana principal.
 */
@Composable
fun ResumeDialog(saved: PlaybackEntry, onContinue: () -> Unit, onRestart: () -> Unit) {
    val total = saved.currentTime.toLong()
    DialogWindow(
        onCloseRequest = onContinue,
        state = rememberDialogState(WindowPosition(Alignment.Center), DpSize(440.dp, 200.dp)),
        title = saved.title,
        resizable = false,
    ) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surfaceVariant) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(saved.title, style = MaterialTheme.typography.titleMedium)
                Text("Lo dejaste en %d:%02d:%02d. ¿Continuar desde ahí?".format(total / 3600, total / 60 % 60, total % 60))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                    TextButton(onClick = onRestart) { Text("Empezar de cero") }
                    Button(onClick = onContinue) { Text("Continuar") }
                }
            }
        }
    }
}
