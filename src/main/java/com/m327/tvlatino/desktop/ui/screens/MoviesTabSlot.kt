/*
 * Wraps the movies tab as a composable function value, so it can be passed wherever a plain
 * composable slot is expected. On each composition it reads the shared loading flag and passes the
 * tab a callback that writes into shared state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.Credentials

// Contenido de la pestaña de películas; los mensajes de la pestaña van al aviso temporal.
internal class MoviesTabSlot(
    private val credentials: Credentials,
    private val hideAdultActive: Boolean,
    private val catalog: Catalog?,
    private val onPlay: (url: String, title: String, id: Int, kind: String, icon: String?) -> Unit,
    private val catalogLoading: MutableState<Boolean>,
    private val transientMessage: MutableState<String?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading the state during composition makes this slot recompose when loading changes.
        val loading = catalogLoading.value
        // Remembered so the tab gets the same callback instance on every recomposition.
        val onMessage = remember { { message: String -> transientMessage.value = message } }
        MoviesTab(credentials, hideAdultActive, catalog, loading, onPlay, onMessage)
    }

}
