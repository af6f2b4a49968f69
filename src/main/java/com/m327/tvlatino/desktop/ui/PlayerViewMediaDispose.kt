/*
 * Acts as a disposable-effect body that does no setup. When the effect leaves, its returned handle
 * stops the player and then releases the media component and its player factory.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal class PlayerViewMediaDispose(private val player: EmbeddedMediaPlayer, private val mediaComponent: CallbackMediaPlayerComponent) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The effect scope is passed along, but the handle's dispose never reads it.
        return PlayerViewStopAndRelease(
            scope = scope,
            player = player,
            mediaComponent = mediaComponent,
        )
    }

}
