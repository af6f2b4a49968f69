/*
 * Builds a click handler that flags diagnostics as running, runs diagnoseServer with the given
 * credentials, then clears the flag and notifies with the returned message.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.data.Credentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Ejecuta el diagnóstico del servidor en IO y notifica el mensaje resultante. */
internal fun diagnosticsClick(
    scope: CoroutineScope,
    runningDiagnostics: MutableState<Boolean>,
    onNotify: (String) -> Unit,
    c: Credentials
): () -> Unit =
    {
        runningDiagnostics.value = true
        scope.launch {
            // withContext moves diagnoseServer onto the IO dispatcher and resumes in the launching
            // scope with its message.
            val msg = withContext(Dispatchers.IO) { diagnoseServer(c) }
            runningDiagnostics.value = false
            onNotify(msg)
        }
    }
