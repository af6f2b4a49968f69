package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.Text
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent

private val GalaxyViolet = Color(0xFFA855F7)
private val GalaxyBlue = Color(0xFF3B82F6)
private val GalaxyCyan = Color(0xFF06B6D4)
private val GalaxyGreen = Color(0xFF10B981)
private val GalaxyPink = Color(0xFFEC4899)
private val loggedAudioForUrl = java.util.concurrent.ConcurrentHashMap<String, Int>()
private val loggedSubsForUrl = java.util.concurrent.ConcurrentHashMap<String, Int>()

/**
 * Vista previa EN VIVO del canal: un [SwingPanel] con un
 * [CallbackMediaPlayerComponent] vlcj que reproduce mudo dentro de la tarjeta. Se crea el
 * reproductor, se asocia a la superficie Swing, se inicia silenciado y se libera al
 * desmontar. Si vlcj/libvlc no están disponibles, cae a un placeholder oscuro.
 */
@Composable
fun LiveChannelPreview(
    url: String,
    fallbackUrl: String,
    modifier: Modifier = Modifier,
    onFinished: () -> Unit = {},
) {
    val discovery = remember { discoverVlc() }
    // Has no keys, so a new url reuses the same native player instead of building a fresh one.
    val component = remember {
        if (discovery is VlcState.Ok) {
            // Any failure while creating the factory or component yields null, which shows the
            // placeholder below.
            runCatching {
                val pluginPath = discovery.pluginPath
                val factory = if (pluginPath != null) {
                    // Backslashes become forward slashes in the plugin path handed to libvlc.
                    uk.co.caprica.vlcj.factory.MediaPlayerFactory(
                        "--plugin-path=${pluginPath.replace('\\', '/')}",
                        "--no-video-title-show",
                        "--quiet",
                    )
                } else {
                    uk.co.caprica.vlcj.factory.MediaPlayerFactory()
                }
                uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent(
                    factory, null, null, true, null, null, null,
                )
            }.getOrNull()
        } else null
    }

    // Sin vlcj utilizable: degradación elegante (no petar, no cargar la UI).
    if (component == null) {
        Box(modifier.background(Color(0xFF05060C)), contentAlignment = Alignment.Center) {
            Text("Vista previa no disponible", color = Color.White.copy(alpha = 0.45f), fontSize = 11.sp)
        }
        return
    }

    val player = remember(component) { component.mediaPlayer() }
    // Keyed on url, so each new channel starts again as not ready and not unavailable.
    val ready = remember(url) { mutableStateOf(false) }
    val unavailable = remember(url) { mutableStateOf(false) }

    // Marca el preview como listo cuando el reproductor empieza a emitir.
    DisposableEffect(player, url) {
        val listener = object : MediaPlayerEventAdapter() {
            override fun playing(mediaPlayer: MediaPlayer) {
                ready.value = true
            }
        }
        player.events().addMediaPlayerEventListener(listener)
        // Removes this listener when player or url changes, so listeners do not pile up.
        onDispose { player.events().removeMediaPlayerEventListener(listener) }
    }

    // Lanza en silencio; si no arranca, prueba la URL de respaldo.
    LaunchedEffect(url, fallbackUrl) {
        // Muted before play so the preview never starts with sound.
        player.audio().setMute(true)
        // play() returns false when playback does not start, so the fallback is tried only after
        // the main URL fails, and onFinished fires only when both fail.
        if (!player.media().play(url) && !player.media().play(fallbackUrl)) {
            unavailable.value = true
            onFinished()
        }
    }

    // Keyed on component, not url, so the player is stopped and freed only on unmount. It is
    // stopped before release so the native player is idle when torn down.
    DisposableEffect(component) {
        onDispose {
            player.controls().stop()
            component.release()
        }
    }

    val showUnavailable = unavailable.value

    when {
        showUnavailable ->
            Box(modifier.background(Color(0xFF05060C)), contentAlignment = Alignment.Center) {
                Text("Vista previa no disponible · abre el canal para reproducir",
                    color = Color.White.copy(alpha = 0.55f), fontSize = 11.sp)
            }
        else ->
            SwingPanel(
                factory = { component },
                modifier = modifier.background(Color.Black),
            )
    }
}
