/*
 * Flips the shared fullscreen flag, then makes the media component's enclosing Frame the default
 * screen device's fullscreen window or clears it.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.MutableState
import java.awt.Frame
import java.awt.GraphicsEnvironment
import javax.swing.SwingUtilities
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

/** Callback invoked when the user toggles fullscreen for the desktop player window. */
internal class FullscreenToggleAction(
    private val mediaComponent: CallbackMediaPlayerComponent,
    private val fullscreen: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // The new value is computed once so the flag and the window agree: false becomes true and
        // enters fullscreen.
        val fs = !fullscreen.value
        fullscreen.value = fs
        // Without a Frame ancestor the flag still flips but the screen is left unchanged.
        val frame = SwingUtilities.getWindowAncestor(mediaComponent) as? Frame
        frame?.let {
            val gd = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice
            gd.fullScreenWindow = if (fs) it else null
        }
    }
}
