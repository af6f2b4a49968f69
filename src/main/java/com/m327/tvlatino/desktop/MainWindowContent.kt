package com.m327.tvlatino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.ui.PlayerView
import com.m327.tvlatino.desktop.ui.screens.HomeScreen
import com.m327.tvlatino.desktop.ui.screens.LoginScreen
import com.m327.tvlatino.desktop.ui.screens.downloadUpdate
import com.m327.tvlatino.desktop.ui.theme.Danger
import com.m327.tvlatino.desktop.ui.theme.M327Theme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The MutableState values are read during composition, so writing them anywhere recomposes this
 * window.
 */
private class MainWindowContent(
    private val availableUpdate: MutableState<DesktopRelease?>,
    private val installingUpdate: MutableState<Boolean>,
    private val application: ApplicationScope,
    private val playback: MutableState<PlaybackRequest?>,
) {
    @Composable
    fun FrameWindowScope.Content() = M327Theme {
        // Offer the pending update, if any, before the rest of the window
        availableUpdate.value?.let { release ->
            AlertDialog(
                onDismissRequest = remember { dismissUpdate(installingUpdate, availableUpdate) },
                confirmButton = confirmUpdate(release, application, installingUpdate),
                dismissButton = cancelUpdate(installingUpdate, availableUpdate),
                title = updateTitle(release),
                text = updateText(release, installingUpdate),
            )
        }
        // Collected as state, so a change in credentials recomposes this content and swaps between
        // login and home.
        val creds by Prefs.credentials.collectAsState()
        if (creds == null) {
            LoginScreen(loginScreenDone())
        } else {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                HomeScreen(remember { homeScreenSelect(playback) }, homeScreenLogout(), playerOpen = playback.value != null)
                // Composed after HomeScreen in the same Box, so the player draws over it while
                // HomeScreen stays composed underneath. A null playback removes the player. Its box
                // takes every click on it, so none reaches Home underneath.
                playback.value?.let { Box(Modifier.fillMaxSize().pointerInput(Unit) {}) { PlayerView(it, remember { playerClose(playback) }) } }
            }
        }
    }

}

/** Contenido de la ventana principal: el diálogo de actualización, login o Home y el reproductor. */
@Composable
internal fun FrameWindowScope.mainContent(
    availableUpdate: MutableState<DesktopRelease?>,
    installingUpdate: MutableState<Boolean>,
    application: ApplicationScope,
    playback: MutableState<PlaybackRequest?>,
) = with(remember { MainWindowContent(availableUpdate, installingUpdate, application, playback) }) { Content() }

/** Cerrar el diálogo descarta la oferta, salvo mientras se instala. */
internal fun dismissUpdate(
    installingUpdate: MutableState<Boolean>,
    availableUpdate: MutableState<DesktopRelease?>,
): () -> Unit = { if (!installingUpdate.value) availableUpdate.value = null }

/** El aviso del último intento de instalar que falló, mostrado en el diálogo. */
private val updateNotice = mutableStateOf<String?>(null)

/** "Actualizar": descarga, comprueba el sha256 y arranca el instalador; si lo logra, la app se cierra. */
internal fun confirmUpdate(
    release: DesktopRelease,
    application: ApplicationScope,
    installingUpdate: MutableState<Boolean>,
): @Composable () -> Unit = {
    val scope = rememberCoroutineScope()
    TextButton(
        onClick = {
            installingUpdate.value = true
            updateNotice.value = null
            scope.launch {
                // downloadUpdate vuelve a habilitar los botones y deja el aviso si algo falla.
                if (downloadUpdate(release, installingUpdate) { updateNotice.value = it }) application.exitApplication()
            }
        },
        enabled = !installingUpdate.value,
        content = MainComposables.updateButtonContent,
    )
}

/** "Más tarde": deja la versión actual y cierra el diálogo. */
internal fun cancelUpdate(
    installingUpdate: MutableState<Boolean>,
    availableUpdate: MutableState<DesktopRelease?>,
): @Composable () -> Unit = {
    TextButton(
        onClick = { availableUpdate.value = null },
        enabled = !installingUpdate.value,
        content = MainComposables.laterButtonContent,
    )
}

internal fun updateTitle(release: DesktopRelease): @Composable () -> Unit = {
    Text("Nueva versión disponible: ${release.version}")
}

/** Las notas de la versión; mientras se descarga, un indicador de progreso. */
internal fun updateText(release: DesktopRelease, installingUpdate: MutableState<Boolean>): @Composable () -> Unit = {
    Column {
        Text(release.notes.ifBlank { "Hay una versión más nueva de M327 Player." })
        if (installingUpdate.value) {
            Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text("Descargando actualización…")
            }
        }
        updateNotice.value?.let { Text(it, Modifier.padding(top = 12.dp), color = Danger) }
    }
}

/** Al entrar se trae el progreso de la cuenta; el cambio de credenciales ya muestra Home. */
internal fun loginScreenDone(): () -> Unit = { CoroutineScope(Dispatchers.IO).launch { progressRepo.syncFromServer() } }

/** Lo que las pestañas piden reproducir pasa al reproductor como [PlaybackRequest]. */
internal fun homeScreenSelect(
    playback: MutableState<PlaybackRequest?>,
): (url: String, title: String, id: Int, kind: String, icon: String?) -> Unit = { url, title, id, kind, icon ->
    playback.value = PlaybackRequest(url, title, id, kind, icon)
}

/** Cerrar sesión: sin credenciales activas vuelve el login, y el progreso de esa cuenta se olvida. */
internal fun homeScreenLogout(): () -> Unit = { Prefs.clear(); progressRepo.clearAll() }

/** Cerrar el reproductor lo quita de encima de Home. */
internal fun playerClose(playback: MutableState<PlaybackRequest?>): () -> Unit = { playback.value = null }
