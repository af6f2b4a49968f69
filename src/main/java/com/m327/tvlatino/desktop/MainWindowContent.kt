package com.m327.tvlatino.desktop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.FrameWindowScope
import com.m327.tvlatino.desktop.api.DesktopRelease
import com.m327.tvlatino.desktop.data.Prefs
import com.m327.tvlatino.desktop.ui.PlayerView
import com.m327.tvlatino.desktop.ui.screens.HomeScreen
import com.m327.tvlatino.desktop.ui.screens.LoginScreen
import com.m327.tvlatino.desktop.ui.theme.M327Theme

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
                HomeScreen(remember { homeScreenSelect(playback) }, homeScreenLogout())
                // Composed after HomeScreen in the same Box, so the player draws over it while
                // HomeScreen stays composed underneath. A null playback removes the player.
                playback.value?.let { PlayerView(it, remember { playerClose(playback) }) }
            }
        }
    }

}
