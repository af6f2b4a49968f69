package com.m327.tvlatino.desktop

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application

import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.progress.DesktopProgressStore
import com.m327.tvlatino.desktop.progress.ProgressApiFactory
import com.m327.tvlatino.desktop.progress.ProgressRepository
import com.m327.tvlatino.desktop.progress.defaultProgressFile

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

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "M327 Player Desktop — IPTV") {
        App()
    }
}
