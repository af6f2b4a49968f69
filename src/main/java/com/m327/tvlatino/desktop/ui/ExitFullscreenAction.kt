/*
 * Leaves fullscreen by clearing the shared flag and releasing the default screen device's
 * fullscreen window.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import java.awt.Frame
import java.awt.GraphicsEnvironment
import javax.swing.SwingUtilities
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

/** Callback invoked when the user wants to leave fullscreen on the desktop player. */
internal class ExitFullscreenAction(
    private val mediaComponent: CallbackMediaPlayerComponent,
    private val fullscreen: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // The flag is cleared even when no Frame ancestor is found.
        fullscreen.value = false
        (SwingUtilities.getWindowAncestor(mediaComponent) as? Frame)?.apply {
            // Setting null on the default screen device ends exclusive fullscreen for whatever
            // window held it.
            GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.fullScreenWindow = null
        }
    }
}
