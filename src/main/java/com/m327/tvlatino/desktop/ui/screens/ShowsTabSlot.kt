/*
 * Wraps the shows tab as a composable function value. It reads the shared loading flag and hands
 * the tab a callback that writes each message into shared transient-message state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.Credentials

internal class ShowsTabSlot(
    private val credentials: Credentials,
    private val hideAdultActive: Boolean,
    private val catalog: Catalog?,
    private val onPlay: (url: String, title: String, id: Int, kind: String, icon: String?) -> Unit,
    private val catalogLoading: MutableState<Boolean>,
    private val transientMessage: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state during composition subscribes this slot to loading changes.
        val loading = catalogLoading.value
        val onMessage = remember { { message: String -> transientMessage.value = message } }
        ShowsTab(credentials, hideAdultActive, catalog, loading, onPlay, onMessage)
    }

}
