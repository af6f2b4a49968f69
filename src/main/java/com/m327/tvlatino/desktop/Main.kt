package com.m327.tvlatino.desktop

import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.application

import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.api.DesktopUpdater
import com.m327.tvlatino.desktop.data.DisplayPrefs
import com.m327.tvlatino.desktop.data.Favorites
import com.m327.tvlatino.desktop.data.LanguagePrefs
import com.m327.tvlatino.desktop.data.ParentalControl
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.data.ResumeStore
import com.m327.tvlatino.desktop.progress.DesktopProgressStore
import com.m327.tvlatino.desktop.progress.ProgressApiFactory
import com.m327.tvlatino.desktop.progress.ProgressRepository
import com.m327.tvlatino.desktop.progress.defaultProgressFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

val progressStore = DesktopProgressStore(defaultProgressFile())
/**
 * Both lambdas re-read Prefs.credentials on every call, so a login change applies without
 * rebuilding this; with no credentials they yield null.
 */
val progressRepo = ProgressRepository(
    apiProvider = { Prefs.credentials.value?.let { ProgressApiFactory.create(it.server) } },
    store = progressStore,
    creds = { Prefs.credentials.value?.let { it.user to it.pass } },
)

fun main() = application(content = MainComposables.appContent)

/** Busca una versión más nueva al arrancar; si la hay, queda en [availableUpdate] y se ofrece. */
suspend fun checkForUpdate(availableUpdate: MutableState<DesktopRelease?>) {
    DesktopUpdater.check()?.let { availableUpdate.value = it }
}

/** Carga las preferencias guardadas y trae el progreso de reproducción del servidor. */
suspend fun loadSettings() {
    withContext(Dispatchers.IO) {
        // Cada objeto lee su archivo la primera vez que se usa.
        Prefs.credentials
        LanguagePrefs.flow
        DisplayPrefs.flow
        Favorites.flow
        ParentalControl.flow
        ResumeStore.entries
    }
    progressRepo.syncFromServer()
}

/**
 * Al salir: el último progreso guardado se envía sin esperar a que se programe su corrutina, y el
 * que hay en memoria queda escrito en el archivo local.
 */
suspend fun shutdown() {
    progressRepo.entries.value.values.maxByOrNull { it.updatedAt }?.let { progressRepo.flushBlocking(it) }
    val entries = progressRepo.entries.value
    if (entries.isNotEmpty()) progressStore.saveAll(entries)
}
