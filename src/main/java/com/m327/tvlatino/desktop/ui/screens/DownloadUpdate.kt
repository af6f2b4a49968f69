/*
 * Runs the updater's download-and-launch step, clears the busy flag, sends a notice on failure and
 * returns the outcome.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.api.DesktopUpdater

suspend fun downloadUpdate(
    release: DesktopRelease,
    downloadingUpdate: MutableState<Boolean>,
    onNotify: (String) -> Unit
): Boolean {
    val ok = DesktopUpdater.downloadAndLaunch(release)
    // Cleared on both success and failure once downloadAndLaunch returns.
    downloadingUpdate.value = false
    if (!ok) onNotify("No se pudo descargar la actualización.")
    return ok
}
