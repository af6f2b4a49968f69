/*
 * Returns a lambda that always hands back the player component passed in.
 */
package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

internal fun liveChannelPreviewComponent(component: CallbackMediaPlayerComponent): () -> CallbackMediaPlayerComponent =
    { component }
