/*
 * Works as a click callback that raises the busy flag and then runs downloadUpdate in the given
 * coroutine scope without blocking the caller.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState

import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.ui.ExitProcessAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartUpdateDownload(
    private val scope: CoroutineScope,
    private val downloadingUpdate: MutableState<Boolean>,
    private val release: DesktopRelease,
    private val onNotify: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Set synchronously before launch, so the flag is already true when invoke returns, and
        // downloadUpdate lowers it later.
        downloadingUpdate.value = true
        scope.launch {
            // Once the new version is downloaded, checked and started, the app ends.
            if (downloadUpdate(release, downloadingUpdate, onNotify)) ExitProcessAction()
        }
    }
}
