package com.m327.tvlatino.desktop.ui

import java.awt.Frame
import javax.swing.SwingUtilities
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

/** Callback invoked when the user wants to minimize the desktop player window. */
internal class MinimizeWindowAction(
    private val mediaComponent: CallbackMediaPlayerComponent,
) : () -> Unit {
    override operator fun invoke() {
        (SwingUtilities.getWindowAncestor(mediaComponent) as? Frame)?.apply {
            // Does nothing when the component has no Frame ancestor.
            state = Frame.ICONIFIED
        }
    }
}
