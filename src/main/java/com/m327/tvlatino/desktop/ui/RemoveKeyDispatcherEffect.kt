/*
 * Wraps an AWT key dispatcher in a Compose dispose result that unregisters it from the current
 * focus manager when disposed.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import java.awt.KeyEventDispatcher
import java.awt.KeyboardFocusManager

internal class RemoveKeyDispatcherEffect(private val dispatcher: KeyEventDispatcher) : DisposableEffectResult {
        override fun dispose() {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(dispatcher)
        }
    }
