/*
 * Builds the desktop app's Compose root: it holds the update, install and playback state, starts
 * the update check and settings load, adds a JVM shutdown hook, and opens the centered main
 * window. All that state is created here and passed into mainContent with the outer
 * ApplicationScope. The button label lambdas have the RowScope receiver type that button content
 * slots take.
 */
@file:Suppress("ktlint:standard:filename")

package com.m327.tvlatino.desktop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.loadImageBitmap
import androidx.compose.ui.res.useResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import com.m327.tvlatino.desktop.api.DesktopRelease
import kotlinx.coroutines.runBlocking

internal object MainComposables {
    /**
     * Kept as a stored lambda so the same content value can be passed to a button's RowScope
     * content slot.
     */
    val updateButtonContent: @Composable RowScope.() -> Unit =
        {
            UpdateButtonLabel()
        }

    val laterButtonContent: @Composable RowScope.() -> Unit =
        {
            LaterButtonLabel()
        }

    /**
     * Application content: update state, startup effects, shutdown hook and the main window.
     */
    val appContent: @Composable (ApplicationScope.() -> Unit) =
        application@{
            // Null means no update is known; checkForUpdate gets the holder itself so it can write
            // a found release into it.
            val availableUpdate = remember { mutableStateOf<DesktopRelease?>(null) }
            val installingUpdate = remember { mutableStateOf(false) }

            // Keyed on the constant Unit, so it starts once when the content enters composition.
            // It does not restart on recomposition.
            LaunchedEffect(Unit) {
                checkForUpdate(availableUpdate)
            }

            // A separate effect, so settings loading runs in its own coroutine beside the update
            // check.
            LaunchedEffect(Unit) {
                loadSettings()
            }

            // Runs the cleanup coroutine synchronously when the JVM exits; remembered, so a
            // recomposition registers no second hook.
            remember {
                Runtime.getRuntime().addShutdownHook(
                    Thread {
                        runBlocking {
                            shutdown()
                        }
                    },
                )
            }

            val windowState =
                rememberWindowState(
                    position = WindowPosition(Alignment.Center),
                    size = DpSize(1280.dp, 780.dp),
                )

            // Null means nothing has been requested for playback yet.
            val playback = remember { mutableStateOf<PlaybackRequest?>(null) }
            Window(
                onCloseRequest = ::exitApplication,
                state = windowState,
                title = "M327 Player",
                icon =
                    remember {
                        // Inside remember, so the icon resource is decoded once, not on every
                        // recomposition.
                        BitmapPainter(useResource("desktop-icon.png", ::loadImageBitmap))
                    },
            ) {
                // this@application passes the outer ApplicationScope, because inside Window the
                // receiver is the window's own scope.
                mainContent(availableUpdate, installingUpdate, application = this@application, playback)
            }
        }
}

/** Texto del botón que acepta la actualización. */
@Composable
internal fun UpdateButtonLabel() {
    Text("Actualizar")
}

/** Texto del botón que la deja para más tarde. */
@Composable
internal fun LaterButtonLabel() {
    Text("Más tarde")
}
