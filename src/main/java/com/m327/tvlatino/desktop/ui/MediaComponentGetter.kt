/*
 * Hands out the same media component it was built with on every call, as a no-argument function.
 */
package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

/** Returns the player's [mediaComponent]. */
internal class MediaComponentGetter(
    private val mediaComponent: CallbackMediaPlayerComponent,
) : () -> CallbackMediaPlayerComponent {
    override operator fun invoke(): CallbackMediaPlayerComponent = mediaComponent
}
