/*
 * Switches the player's subpicture track to the given VLCJ id, records that id in shared state and
 * hides the subtitle menu.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/** Callback that switches the selected subtitle track (VLCJ track id). */
internal class SubtitleTrackSelector(
    private val scope: ColumnScope,
    private val player: EmbeddedMediaPlayer,
    private val selectedSub: MutableState<Int>,
    private val showSubMenu: MutableState<Boolean>,
) : (Int) -> Unit {
    override operator fun invoke(id: Int) {
        // Errors from setTrack are swallowed, so both state updates still happen.
        runCatching { player.subpictures().setTrack(id) }
        selectedSub.value = id
        showSubMenu.value = false
    }
}
