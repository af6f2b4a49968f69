package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.PlaybackRequest
import com.m327.tvlatino.desktop.data.DisplayPrefs
import com.m327.tvlatino.desktop.progress.ResumeDialog
import com.m327.tvlatino.desktop.progressRepo

import java.awt.Frame
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.io.File
import javax.swing.SwingUtilities

import kotlinx.coroutines.delay

import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.log.LogLevel
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.base.MediaPlayerEventAdapter
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

@Composable
fun PlayerView(request: PlaybackRequest, onClose: () -> Unit) {
    // Preferencias persistidas
    val playbackPrefs by DisplayPrefs.flow.collectAsState()

    // Si VLC no aparece, mostramos la pantalla manual en vez del SwingPanel vacío.
    val state = remember { discoverVlc() }
    // discoverVlc is remembered, so this branch stays the same for the life of this view.
    if (state is VlcState.Missing) {
        VlcMissingScreen(state, onClose)
        return
    }

    // ── Log de depuración a disco ────────────────────────────────────────────
    // El archivo queda en %APPDATA%\M327 Player (o en el home del usuario).
    val logFile = remember {
        // If APPDATA is unset, the log folder goes under the user's home directory.
        val dir = File(System.getenv("APPDATA") ?: System.getProperty("user.home"), "M327 Player")
        dir.mkdirs(); File(dir, "vlc-debug.log")
    }

    // runCatching keeps a failed log write from interrupting playback.
    fun log(msg: String) = runCatching { logFile.appendText("$msg\n") }

    // A remember block runs once per composition, so the session header is written once, not on
    // every recomposition.
    remember {
        log("=========================================")
        log("--- session start ---")
        log("url = ${request.url}")
        log("discovery diagnostics:\n${state.diagnostics}")
    }

    // factory + component: se crean juntos; el componente recibe la factory.
    val component = remember {
        try {
            val ok = state as? VlcState.Ok

            // Backslashes become forward slashes before going into the argument, so C:\VLC\plugins
            // is passed as C:/VLC/plugins.
            val factory = ok?.pluginPath?.let { p ->
                val arg = p.replace('\\', '/')
                log("creating MediaPlayerFactory with --plugin-path=$arg")
                MediaPlayerFactory(
                    "--plugin-path=$arg",
                    "--reset-plugins-cache",
                    "--no-video-title-show",
                    "--verbose=2",
                )
            } ?: run {
                log("using system VLC (NativeDiscovery fallback); default factory")
                MediaPlayerFactory()
            }

            // Si existe el archivo vlc-verbose junto al log, se activa el log
            // detallado de libvlc. Sin él, arranque normal.
            val verboseFlag = File(logFile.parentFile, "vlc-verbose")
            // The flag file is checked only once, when the component is created, so it must exist
            // before the player opens.
            if (verboseFlag.exists()) {
                try {
                    val nativeLog = factory.application().newLog()
                    nativeLog.setLevel(LogLevel.DEBUG)
                    nativeLog.addLogListener { level, module, _, _, _, _, _, message ->
                        logFile.appendText("[VLC][$level][$module] $message\n")
                    }
                    log("verbose libvlc logging enabled (vlc-verbose flag present)")
                } catch (t: Throwable) {
                    log("log listener attach FAILED: ${t.javaClass.simpleName}: ${t.message}")
                }
            }

            log("factory OK; creating CallbackMediaPlayerComponent")
            CallbackMediaPlayerComponent(factory, null, null, true, null, null, null)
        } catch (t: Throwable) {
            log("FACTORY/COMPONENT FAILED: ${t.javaClass.simpleName}: ${t.message}")
            null
        }
    }
    if (component == null) {
        log("mediaComponent is null — showing VlcMissingScreen")
        VlcMissingScreen(VlcState.Missing("CallbackMediaPlayerComponent() falló.", state.diagnostics), onClose); return
    }
    val player: EmbeddedMediaPlayer = remember(component) { component.mediaPlayer() }

    // ── Aspect ratio persistente ──────────────────────────────────────────────
    LaunchedEffect(player, playbackPrefs.aspect) {
        val aspect = playbackPrefs.aspect
        // "original" maps to null, which clears any forced ratio. This effect re-runs whenever the
        // stored preference changes.
        player.video().setAspectRatio(if (aspect == "original") null else aspect)
    }

    // Los errores del reproductor también van al log.
    DisposableEffect(player) {
        val listener = object : MediaPlayerEventAdapter() {
            override fun error(mediaPlayer: MediaPlayer) {
                log("media player error")
            }
        }
        player.events().addMediaPlayerEventListener(listener)
        onDispose { player.events().removeMediaPlayerEventListener(listener) }
    }

    // A new URL starts playback again on the same player.
    LaunchedEffect(request.url) { player.media().play(request.url) }
    // Playback is stopped before the component is released, and both happen when this composable
    // leaves the composition.
    DisposableEffect(component) {
        onDispose {
            player.controls().stop()
            component.release()
        }
    }

    // ── Reanudar reproducción ────────────────────────────────────────────────
    // kind "vod" se normaliza a "movie" para que coincida con lo guardado en el progreso.
    val progressKind = if (request.kind == "vod") "movie" else request.kind
    // Si hay progreso guardado mayor a 30 s y menor al 95 % del total (o sin duración
    // conocida), se muestra un diálogo "¿Continuar / Empezar de cero?".
    var pendingResume by remember(request.streamId) {
        // The offer appears only for saved progress past 30 s and before 95 % of the duration.
        // With 3600 s saved, any time between 30 s and 3420 s qualifies. A duration of 0 means the
        // length was unknown, so any time past 30 s qualifies. A streamId of 0 or a blank kind
        // disables resume.
        mutableStateOf(
            if (request.streamId != 0 && request.kind.isNotBlank()) {
                progressRepo.cached(progressKind, request.streamId)
                    ?.takeIf { it.currentTime > 30.0 && (it.duration == 0.0 || it.currentTime < it.duration * 0.95) }
            } else null
        )
    }
    // Mientras el diálogo está visible, el video queda en pausa.
    LaunchedEffect(pendingResume) {
        // The dialog pauses playback, and both of its choices resume it.
        if (pendingResume != null) player.controls().setPause(true)
    }
    pendingResume?.let { saved ->
        ResumeDialog(
            saved,
            {
                // Saved progress is in seconds and the player works in milliseconds, so 125.5 s
                // seeks to 125500.
                player.controls().setTime((saved.currentTime * 1000).toLong())
                player.controls().setPause(false)
                pendingResume = null
            },
            {
                // Starting over also deletes the saved entry, so it is not offered again.
                progressRepo.clear(progressKind, request.streamId)
                player.controls().setTime(0L)
                player.controls().setPause(false)
                pendingResume = null
            },
        )
    }

    // ── Persistir progreso cada 15 s ─────────────────────────────────────────
    LaunchedEffect(request.streamId, request.kind) {
        // This uses the same guard as resume: without a stream id and kind there is no key to save
        // under.
        if (request.streamId == 0 || request.kind.isBlank()) return@LaunchedEffect
        while (true) {
            // The first save happens 15 s after opening, so leaving sooner records nothing.
            delay(15_000)
            val time = player.status().time()
            val length = player.status().length()
            // Nothing is saved until both time and length are positive. Values are stored in
            // seconds, so 90000 ms of 5400000 ms is saved as 90.0 of 5400.0.
            if (time > 0 && length > 0) {
                progressRepo.save(progressKind, request.streamId, time / 1000.0, length / 1000.0)
            }
        }
    }

    // Estado compartido de reproducción
    var playing     by remember { mutableStateOf(true) }
    var currentMs   by remember { mutableStateOf(0L) }
    var totalMs     by remember { mutableStateOf(0L) }
    var volume      by remember { mutableStateOf(100) }
    var muted       by remember { mutableStateOf(false) }
    var fullscreen  by remember { mutableStateOf(false) }
    var showAudioMenu by remember { mutableStateOf(false) }
    var showSubMenu   by remember { mutableStateOf(false) }

    // ESC: sale de pantalla completa o, si no lo está, cierra el reproductor.
    DisposableEffect(Unit) {
        val keys = object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) {
                // Only ESC is handled, and only while the video surface has keyboard focus.
                if (e.keyCode != KeyEvent.VK_ESCAPE) return
                if (fullscreen) {
                    fullscreen = false
                    (SwingUtilities.getWindowAncestor(component) as? Frame)?.extendedState = Frame.NORMAL
                } else {
                    onClose()
                }
            }
        }
        component.videoSurfaceComponent().addKeyListener(keys)
        onDispose { component.videoSurfaceComponent().removeKeyListener(keys) }
    }

    // ── Tracks state ────────────────────────────────────────────────────────
    var audioTracks by remember { mutableStateOf<List<TrackDesc>>(emptyList()) }
    var subTracks   by remember { mutableStateOf<List<TrackDesc>>(emptyList()) }
    // -1 means the track has not been read yet. After the first poll, this holds the id the player
    // reports.
    var selectedAudio by remember { mutableStateOf(-1) }   // -1 = desconocido, todavía no cargado
    var selectedSub   by remember { mutableStateOf(-1) }
    // Momento en que se abrió cada menú: durante 4 s un menú vacío muestra
    // "cargando" en lugar de "sin pistas".
    var audioMenuAge by remember { mutableStateOf(0L) }
    var subMenuAge   by remember { mutableStateOf(0L) }

    // Acumulador por URL actual: las pistas aparecen incrementalmente, así que
    // cada ID se guarda una vez y gana la última descripción recibida.
    val audioAcc = remember(request.url) { mutableStateMapOf<Int, TrackDesc>() }
    val subAcc   = remember(request.url) { mutableStateMapOf<Int, TrackDesc>() }

    // El idioma preferido se aplica una sola vez por URL.
    var preferredAudioApplied by remember(request.url) { mutableStateOf(false) }
    var preferredSubApplied   by remember(request.url) { mutableStateOf(false) }

    LaunchedEffect(request.url) {
        // Polling de pistas cada 1.5 s.
        while (true) {
            delay(1_500)
            // orEmpty treats a missing description list as no tracks.
            player.audio().trackDescriptions().orEmpty().forEach { audioAcc[it.id()] = TrackDesc(it.id(), it.description()) }
            player.subtitles().trackDescriptions().orEmpty().forEach { subAcc[it.id()] = TrackDesc(it.id(), it.description()) }
            // Sorting by id keeps the menu order stable as tracks arrive.
            audioTracks = audioAcc.values.sortedBy { it.id }
            subTracks   = subAcc.values.sortedBy { it.id }
            // The selection is re-read from the player on every poll, so a choice made in a menu
            // is replaced by whatever the player reports within 1.5 s.
            selectedAudio = player.audio().track()
            selectedSub   = player.subtitles().track()

            // Preferido una vez: buscar pista cuya descripción contenga el idioma elegido.
            if (!preferredAudioApplied) {
                val want = playbackPrefs.audioLang?.lowercase()
                if (!want.isNullOrEmpty()) {
                    audioTracks.firstOrNull { it.desc.lowercase().contains(want) }?.let {
                        player.audio().setTrack(it.id)
                        selectedAudio = it.id
                        preferredAudioApplied = true
                    }
                }
            }
            if (!preferredSubApplied) {
                val want = playbackPrefs.subLang?.lowercase()
                if (!want.isNullOrEmpty()) {
                    subTracks.firstOrNull { it.desc.lowercase().contains(want) }?.let {
                        player.subtitles().setTrack(it.id)
                        selectedSub = it.id
                        preferredSubApplied = true
                    }
                }
            }
        }
    }

    LaunchedEffect(showAudioMenu) {
        if (showAudioMenu) audioMenuAge = System.currentTimeMillis()
    }
    LaunchedEffect(showSubMenu) {
        if (showSubMenu) subMenuAge = System.currentTimeMillis()
    }

    // Tick de posición cada 500 ms.
    LaunchedEffect(Unit) {
        while (true) {
            delay(500)
            // This tick drives the slider, the time text and the play/pause icon.
            currentMs = player.status().time()
            totalMs   = player.status().length()
            playing   = player.status().isPlaying
        }
    }

    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(
            Modifier.fillMaxWidth().background(Color(0xFF0A0A14)).padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onClose, modifier = Modifier.size(36.dp)) {
                Icon(Icons.Default.ArrowBack, "Volver", tint = Color.White)
            }
            Text(
                request.title,
                Modifier.padding(start = 4.dp).weight(1f),
                color = Color.White.copy(alpha = 0.9f),
                fontSize = 13.sp,
            )
            if (fullscreen) {
                IconButton(
                    onClick = {
                        fullscreen = false
                        (SwingUtilities.getWindowAncestor(component) as? Frame)?.extendedState = Frame.NORMAL
                    },
                    modifier = Modifier.size(36.dp),
                ) {
                    Icon(Icons.Default.FullscreenExit, "Salir de pantalla completa", tint = Color.White)
                }
            }
            IconButton(
                onClick = {
                    (SwingUtilities.getWindowAncestor(component) as? Frame)?.extendedState = Frame.MAXIMIZED_BOTH
                },
                modifier = Modifier.size(36.dp),
            ) {
                Icon(Icons.Default.OpenInFull, "Maximizar", tint = Color.White)
            }
            IconButton(onClick = { playerOverlayState.openDisplayModal() }, modifier = Modifier.size(36.dp)) {
                Icon(Icons.Default.Tv, "Pantalla", tint = Color.White)
            }
        }

        Box(Modifier.fillMaxWidth().weight(1f)) {
            SwingPanel(factory = { component }, modifier = Modifier.fillMaxSize())
        }

        Column(Modifier.fillMaxWidth().background(Color(0xFF0A0A14)).padding(12.dp)) {
            // Opening a menu stamps its age. An empty list then shows "loading" until 4000 ms have
            // passed since the click, and "no tracks" afterwards.
            val audioLoading = audioTracks.isEmpty() && System.currentTimeMillis() - audioMenuAge < 4000L
            val subLoading = subTracks.isEmpty() && System.currentTimeMillis() - subMenuAge < 4000L

            if (showAudioMenu) {
                InlineTrackMenu("Audio", audioTracks, selectedAudio, audioLoading) { id ->
                    player.audio().setTrack(id)
                    selectedAudio = id
                    showAudioMenu = false
                }
            }
            if (showSubMenu) {
                InlineTrackMenu("Subtítulos", subTracks, selectedSub, subLoading) { id ->
                    player.subtitles().setTrack(id)
                    selectedSub = id
                    showSubMenu = false
                }
            }

            // The bar is hidden while the length is 0. With 30000 of 120000 ms the thumb sits at
            // 0.25, and dragging it to 0.5 seeks to 60000.
            if (totalMs > 0L) {
                Slider(
                    value = (currentMs.toFloat() / totalMs).coerceIn(0f, 1f),
                    onValueChange = { v -> player.controls().setTime((v * totalMs).toLong()) },
                    colors = galaxySliderColors(),
                )
                Text(
                    "${formatMs(currentMs)} / ${formatMs(totalMs)}",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 11.sp,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CtrlIcon(Icons.Default.Replay, "−30s") { player.controls().skipTime(-30_000) }
                CtrlIcon(Icons.Default.Replay10, "−10s") { player.controls().skipTime(-10_000) }
                IconButton(
                    onClick = {
                        player.controls().pause()
                        playing = !playing
                    },
                    modifier = Modifier.size(44.dp),
                ) {
                    Icon(
                        if (playing) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (playing) "Pausa" else "Reproducir",
                        tint = Color.White,
                        modifier = Modifier.size(28.dp),
                    )
                }
                CtrlIcon(Icons.Default.Forward10, "+10s") { player.controls().skipTime(10_000) }
                CtrlIcon(Icons.Default.FastForward, "+30s") { player.controls().skipTime(30_000) }
                Spacer(Modifier.width(10.dp))
                // The icon shows muted both when muted and when the volume is 0.
                CtrlIcon(
                    if (!muted && volume != 0) Icons.Default.VolumeUp else Icons.Default.VolumeOff,
                    "volumen",
                ) {
                    player.audio().isMute = !muted
                    muted = !muted
                }
                // The range goes up to 150. Moving the slider always unmutes before applying the
                // new level.
                Slider(
                    value = volume.toFloat(),
                    onValueChange = { v ->
                        volume = v.toInt()
                        player.audio().isMute = false; muted = false
                        player.audio().setVolume(v.toInt())
                    },
                    modifier = Modifier.width(100.dp),
                    valueRange = 0f..150f,
                    colors = galaxySliderColors(),
                )
                Spacer(Modifier.weight(1f))
                CtrlIcon(Icons.Default.Audiotrack, "Audio") {
                    // Opening one track menu closes the other.
                    showAudioMenu = !showAudioMenu; showSubMenu = false
                }
                CtrlIcon(Icons.Default.Subtitles, "Subtítulos") {
                    showSubMenu = !showSubMenu; showAudioMenu = false
                }
                CtrlIcon(
                    if (fullscreen) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
                    "Pantalla completa",
                ) {
                    // Fullscreen here only maximizes the enclosing Frame. If there is no Frame
                    // ancestor, only the flag changes.
                    fullscreen = !fullscreen
                    (SwingUtilities.getWindowAncestor(component) as? Frame)?.extendedState =
                        if (fullscreen) Frame.MAXIMIZED_BOTH else Frame.NORMAL
                }
            }
        }
    }
}
