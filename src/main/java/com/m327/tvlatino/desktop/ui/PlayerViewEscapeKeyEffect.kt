/*
 * Installs a global AWT key dispatcher for Escape as the body of a Compose DisposableEffect. Each
 * call builds a dispatcher over the shared fullscreen state and the onClose callback, registers it
 * with the current KeyboardFocusManager, and returns it wrapped in a RemoveKeyDispatcherEffect.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import java.awt.Frame
import java.awt.GraphicsEnvironment
import java.awt.KeyEventDispatcher
import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import javax.swing.SwingUtilities
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

internal class PlayerViewEscapeKeyEffect(
    private val mediaComponent: CallbackMediaPlayerComponent,
    private val onClose: () -> Unit,
    private val fullscreen: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Escape leaves fullscreen first; outside fullscreen it closes the player.
        val escKey = KeyEventDispatcher { e: KeyEvent ->
            if (e.id == KeyEvent.KEY_PRESSED && e.keyCode == KeyEvent.VK_ESCAPE) {
                if (fullscreen.value) {
                    fullscreen.value = false
                    // Without a Frame ancestor only the flag is cleared, and the screen device is
                    // left untouched.
                    val frame = SwingUtilities.getWindowAncestor(mediaComponent) as? Frame
                    if (frame != null) {
                        val device = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice
                        // Clearing the default device's fullscreen window assumes the player went
                        // fullscreen on that device.
                        device.fullScreenWindow = null
                    }
                } else {
                    onClose()
                }
                // Returning true makes the focus manager treat Escape as handled, so the event
                // goes no further.
                true
            } else {
                false
            }
        }
        val kb = KeyboardFocusManager.getCurrentKeyboardFocusManager()
        kb.addKeyEventDispatcher(escKey)
        // Compose disposes this result when the effect leaves composition.
        return RemoveKeyDispatcherEffect(escKey)
    }
}
