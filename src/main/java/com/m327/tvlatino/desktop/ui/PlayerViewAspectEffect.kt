/*
 * Applies the saved picture mode from display preferences to the libvlc video output once,
 * choosing the aspect ratio, crop and scale for each mode. Each setter is wrapped on its own, so
 * one that throws skips only that call.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.State
import com.m327.tvlatino.desktop.data.DisplayPrefsBlob
import com.m327.tvlatino.desktop.data.PlayerAspect
import kotlinx.coroutines.delay
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

internal suspend fun playerViewAspectEffect(
    playbackPrefs: State<DisplayPrefsBlob>,
    player: EmbeddedMediaPlayer,
) {
    // Applies the saved aspect mode after a short wait.
    delay(700)
    // The preference is read once here, so a later change takes effect only when this function
    // runs again.
    when (playbackPrefs.value.aspect) {
        // Clearing both the ratio and the crop, with scale 0 (fit to window in libvlc), shows the
        // source picture whole.
        PlayerAspect.FIT -> {
            runCatching { player.video().setAspectRatio(null) }
            runCatching { player.video().setCropGeometry(null) }
            runCatching { player.video().setScale(0f) }
        }

        PlayerAspect.ZOOM -> {
            runCatching { player.video().setAspectRatio(null) }
            runCatching { player.video().setCropGeometry("16:9") }
            runCatching { player.video().setScale(0f) }
        }

        // FILL forces a 16:9 aspect ratio with no crop, while ZOOM keeps the source ratio and
        // crops to 16:9.
        PlayerAspect.FILL -> {
            runCatching { player.video().setCropGeometry(null) }
            runCatching { player.video().setAspectRatio("16:9") }
            runCatching { player.video().setScale(0f) }
        }
    }
}
