/*
 * Builds a click handler that sets checkingUpdate, runs DesktopUpdater.check in the given scope,
 * then clears the flag and reports the result.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.api.DesktopUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun checkUpdateClick(
    scope: CoroutineScope,
    checkingUpdate: MutableState<Boolean>,
    onNotify: (String) -> Unit,
    updateRelease: MutableState<DesktopRelease?>
): () -> Unit =
    {
        checkingUpdate.value = true
        scope.launch {
            val r = DesktopUpdater.check()
            checkingUpdate.value = false
            // Null means no newer release, so only a notice is shown; otherwise the release goes
            // into updateRelease.
            if (r == null) onNotify("M327 Player está actualizado.") else updateRelease.value = r
        }
    }
