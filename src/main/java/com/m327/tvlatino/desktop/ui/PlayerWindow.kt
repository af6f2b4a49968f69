/*
 * Builds the Compose Desktop video screens on top of vlcj: a muted live preview for channel cards,
 * and a full player with a top bar, an embedded Swing video surface, a seek bar, volume controls,
 * track menus and a resume prompt. Both composables first call discoverVlc, which tries libvlc
 * DLLs from the app resources and then a system install. Only after that do they create a
 * MediaPlayerFactory and a CallbackMediaPlayerComponent, whose media player drives everything
 * else; a failure at either step swaps in a placeholder or the missing-VLC screen. PlayerView
 * keeps its playback state in remembered MutableState values and hands the same instances to the
 * effect helpers and to the control callbacks, so both read and write one shared set of values.
 * readAudioTracks and readSubtitleTracks merge two vlcj track APIs into id and label pairs,
 * languagePriority ranks those labels, and append-only log files in the user's app-data folder
 * record session and track diagnostics.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Minimize
import androidx.compose.material.icons.filled.OpenInFull
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.PlaybackRequest
import com.m327.tvlatino.desktop.data.DisplayPrefs
import com.m327.tvlatino.desktop.progress.PlaybackEntry
import com.m327.tvlatino.desktop.progress.ResumeDialog
import com.m327.tvlatino.desktop.progressRepo

import com.m327.tvlatino.desktop.ui.theme.PanelGlassSoft
import java.awt.Frame
import java.io.File
import java.time.LocalTime
import javax.swing.SwingUtilities

import uk.co.caprica.vlcj.factory.MediaPlayerFactory
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery
import uk.co.caprica.vlcj.log.LogLevel
import uk.co.caprica.vlcj.player.base.MediaPlayer
import uk.co.caprica.vlcj.player.component.CallbackMediaPlayerComponent
import uk.co.caprica.vlcj.player.embedded.EmbeddedMediaPlayer

/**
 * Accent palette used by the slider colors, the track-loading spinner and the animated gradient.
 * The gradient ends on violet again, so its sweep starts and ends on the same color.
 */
private val GalaxyViolet = Color(0xFFA855F7)
private val GalaxyBlue = Color(0xFF3B82F6)
private val GalaxyCyan = Color(0xFF06B6D4)
private val GalaxyGreen = Color(0xFF10B981)
private val GalaxyPink = Color(0xFFEC4899)
/**
 * Maps each mrl to the number of raw track entries last written to the tracks debug log.
 * readAudioTracks compares against it so that a dump is written only when that count changes. It
 * is top-level, so it is shared by every player instance for the life of the process.
 */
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
    onFinished: () -> Unit = LiveChannelPreviewNoOp,
) {
    // discoverVlc is remembered without keys, so it runs once while this preview stays in
    // composition. It may set jna.library.path and load native libraries as a side effect.
    val discovery = remember { discoverVlc() }
    // The component is built only when discovery returned Ok. Any throwable from the factory or
    // the component constructor is swallowed by runCatching and becomes null, which routes to the
    // placeholder below.
    val component = remember {
        if (discovery is VlcState.Ok) {
            runCatching {
                // With a bundled plugins directory, its backslashes become forward slashes before
                // being passed as --plugin-path. The preview passes --quiet, whereas PlayerView
                // asks for verbose libvlc output.
                val pluginPath = discovery.pluginPath
                val factory = if (pluginPath != null) {
                    MediaPlayerFactory(
                        "--plugin-path=${pluginPath.replace('\\', '/')}",
                        "--no-video-title-show",
                        "--quiet",
                    )
                } else {
                    // With no bundled plugin path, the default factory lets libvlc locate its own
                    // plugins.
                    MediaPlayerFactory()
                }
                // A callback component renders frames into a Swing component, which the SwingPanel
                // below hosts inside the Compose tree.
                CallbackMediaPlayerComponent(
                    factory, null, null, true, null, null, null,
                )
            }.getOrNull()
        } else null
    }

    // Sin vlcj utilizable: degradación elegante (no petar, no cargar la UI).
    if (component == null) {
        // This is an early return from a composable. Nothing after it is composed, so no player
        // effects are registered when the component is null.
        Box(modifier.background(Color(0xFF05060C)), contentAlignment = Alignment.Center) {
            Text("Vista previa no disponible", color = Color.White.copy(alpha = 0.45f), fontSize = 11.sp)
        }
        return
    }

    // Keyed on the component, so the same media player instance survives recompositions.
    val player = remember(component) { component.mediaPlayer() }
    // Both flags are keyed on url and reset to false when the channel changes, so a new channel
    // never inherits the previous one's failure.
    val ready = remember(url) { mutableStateOf(false) }
    val unavailable = remember(url) { mutableStateOf(false) }

    // Marca el preview como listo cuando el reproductor empieza a emitir.
    DisposableEffect(player, url, effect = LiveChannelPreviewEffect(player, ready))

    // Lanza en silencio; si no arranca, prueba la URL de respaldo.
    LaunchedEffect(url, fallbackUrl) {
        // Receives both URLs, the finish callback and both flags. Changing either URL cancels this
        // coroutine and starts a new one.
        liveChannelPreviewRun(player, url, fallbackUrl, onFinished, ready, unavailable)
    }

    // Keyed only on the component, which is itself remembered without keys. It therefore disposes
    // only when the preview leaves composition, not on a URL change.
    DisposableEffect(component, effect = liveChannelPreviewDispose(player, component))

    // Only the unavailable flag chooses the branch; the video surface is shown whenever that flag
    // is false.
    when {
        unavailable.value ->
            Box(modifier.background(Color(0xFF05060C)), contentAlignment = Alignment.Center) {
                Text("Vista previa no disponible · abre el canal para reproducir",
                    color = Color.White.copy(alpha = 0.55f), fontSize = 11.sp)
            }
        else ->
            SwingPanel(
                factory = liveChannelPreviewComponent(component),
                modifier = modifier.background(Color.Black),
            )
    }
}

/**
 * Full player screen for one PlaybackRequest. It resolves libvlc, builds the component, starts and
 * releases playback through effects, offers resume, persists progress, and lays out the top bar,
 * video and control panel. onClose is reached from the back button, from the ESC handler and from
 * both missing-VLC exits.
 */
@Composable
fun PlayerView(request: PlaybackRequest, onClose: () -> Unit) {
    // Preferencias persistidas
    val playbackPrefs = DisplayPrefs.flow.collectAsState()

    // Si VLC no aparece, mostramos la pantalla manual en vez del SwingPanel vacío.
    val state = remember { discoverVlc() }
    // A Missing discovery exits before the log file or any vlcj object is created.
    if (state is VlcState.Missing) {
        VlcMissingScreen(state, onClose)
        return
    }

    // ── Log de depuración a disco ────────────────────────────────────────────
    // El archivo queda en %APPDATA%\M327 Player (o en el home del usuario).
    val logFile = remember {
        // If APPDATA is unset, the user home directory is used instead. mkdirs creates the folder,
        // and the file itself appears on the first append.
        val dir = File(System.getenv("APPDATA") ?: System.getProperty("user.home"), "M327 Player")
        dir.mkdirs(); File(dir, "vlc-debug.log")
    }

    // Local shorthand for the log file. playerViewLog swallows write errors, so logging never
    // interrupts player setup.
    fun log(msg: String) = playerViewLog(logFile, msg)

    // remember is used here as a run-once block: the session header is written on the first
    // composition only, not on every recomposition.
    remember {
        log("=========================================")
        log("--- session start ---")
        log("url = ${request.url}")
        log("discovery diagnostics:\n${state.diagnostics}")
    }

    // factory + component: se crean juntos; el componente recibe la factory.
    val component = remember {
        // The try covers factory creation, the optional native log hookup and component
        // construction. Any Throwable is logged and turns the whole result into null.
        try {
            // Missing has already returned above, so the cast only separates an Ok that carries a
            // bundled plugin path from one that does not.
            val ok = state as? VlcState.Ok

            // For bundled plugins, --reset-plugins-cache makes libvlc rebuild its plugin cache for
            // that directory, and --verbose=2 raises libvlc's own verbosity.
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
                // An Ok with a null plugin path comes from system discovery, so no plugin
                // arguments are passed.
                log("using system VLC (NativeDiscovery fallback); default factory")
                MediaPlayerFactory()
            }

            // Si existe el archivo vlc-verbose junto al log, se activa el log
            // detallado de libvlc. Sin él, arranque normal.
            val verboseFlag = File(logFile.parentFile, "vlc-verbose")
            // The flag file is checked only when the component is first created, so adding or
            // removing it takes effect the next time the player opens.
            if (verboseFlag.exists()) {
                try {
                    // The listener appends every libvlc message at DEBUG level and above straight
                    // into the session log. If attaching throws, only the failure line is written
                    // and component creation continues.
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

            // A component failure is logged after this line, so the log shows whether the factory
            // or the component step threw.
            log("factory OK; creating CallbackMediaPlayerComponent")
            // Same component construction as the live preview, built on the factory chosen above.
            CallbackMediaPlayerComponent(factory, null, null, true, null, null, null)
        } catch (t: Throwable) {
            log("FACTORY/COMPONENT FAILED: ${t.javaClass.simpleName}: ${t.message}")
            null
        }
    }
    // This is the second failure path: discovery found libvlc, but the factory or the component
    // threw. The missing screen is reused with a fixed reason and the discovery diagnostics.
    if (component == null) {
        log("mediaComponent is null — showing VlcMissingScreen")
        VlcMissingScreen(VlcState.Missing("CallbackMediaPlayerComponent() falló.", state.diagnostics), onClose); return
    }
    // Keyed on the component, so effects keyed on the player are not restarted by recomposition.
    val player: EmbeddedMediaPlayer = remember(component) { component.mediaPlayer() }

    // ── Aspect ratio persistente ──────────────────────────────────────────────
    // This effect re-runs whenever the stored preference changes.
    LaunchedEffect(player, playbackPrefs.value.aspect) {
        // The helper receives the State object rather than the aspect value, and the effect
        // restarts whenever the stored aspect changes.
        playerViewAspectEffect(playbackPrefs, player)
    }

    // Los eventos del reproductor también van al log.
    DisposableEffect(player, effect = PlayerViewDisposableEffect(logFile, player))

    // Keyed on request.url: a new URL cancels the running play block and starts it again for the
    // same player.
    LaunchedEffect(request.url, block = PlayerViewDelayedPlay(player, request))
    // Keyed on the remembered component, so this release runs only when PlayerView leaves
    // composition.
    DisposableEffect(component, effect = PlayerViewMediaDispose(player, component))

    // ── Reanudar reproducción ────────────────────────────────────────────────
    // kind "vod" se normaliza a "movie" para que coincida con lo guardado en el progreso.
    val progressKind = if (request.kind == "vod") "movie" else request.kind
    // Si hay progreso guardado mayor a 30 s y menor al 95 % del total (o sin duración
    // conocida), se muestra un diálogo "¿Continuar / Empezar de cero?".
    val pendingResume = remember(request.streamId) { mutableStateOf(resumeOffer(request, progressKind)) }
    // Mientras el diálogo está visible, el video queda en pausa.
    LaunchedEffect(getPendingResume(pendingResume), block = PlayerViewResumePause(pendingResume, player))
    // The dialog is composed only while pendingResume holds an entry, so it disappears once either
    // callback sets that state to null. The effect above is keyed on the same value and reruns
    // each time the value changes.
    getPendingResume(pendingResume)?.let { saved ->
        ResumeDialog(
            saved,
            PlayerViewSeekAndPlay(player, saved, pendingResume),
            PlayerViewRestart(progressKind, request, player, pendingResume),
        )
    }

    // ── Persistir progreso cada 5 s ──────────────────────────────────────────
    LaunchedEffect(request.streamId, request.kind) {
        // Keyed on streamId and kind. The normalized progressKind is passed so that saves land
        // under the same key that resumeOffer reads back.
        playbackProgressLoop(request, progressKind, player)
    }

    // Estado compartido de reproducción
    val playing     = remember { mutableStateOf(true) }
    // Positions are in milliseconds. A totalMs of 0 means the length is not known yet and hides
    // the seek bar below; playing starts as true.
    val currentMs   = remember { mutableStateOf(0L) }
    val totalMs     = remember { mutableStateOf(0L) }
    // Volume uses the slider's 0 to 150 scale, and 100 is the starting level.
    val volume      = remember { mutableStateOf(100) }
    val muted       = remember { mutableStateOf(false) }
    // Read by the top bar to show the exit button, and handed to the ESC handler and to the
    // fullscreen toggle.
    val fullscreen  = remember { mutableStateOf(false) }
    // Each menu toggle below also receives the other menu's flag.
    val showAudioMenu = remember { mutableStateOf(false) }
    val showSubMenu   = remember { mutableStateOf(false) }

    // ESC: sale de pantalla completa o, si no lo está, cierra el reproductor.
    DisposableEffect(Unit, effect = PlayerViewEscapeKeyEffect(component, onClose, fullscreen))

    // ── Tracks state ────────────────────────────────────────────────────────
    val audioTracks = remember { mutableStateOf<List<Pair<Int, String>>>(emptyList()) }
    // Tracks are held as pairs of libvlc track id and display label.
    val subTracks   = remember { mutableStateOf<List<Pair<Int, String>>>(emptyList()) }
    // For subtitles, -1 is also the id of the Desactivado entry that readSubtitleTracks always
    // places first.
    val selectedAudio = remember { mutableStateOf(-1) }   // -1 = desconocido, todavía no cargado
    val selectedSub   = remember { mutableStateOf(-1) }
    // Momento en que se abrió cada menú: durante 4 s un menú vacío muestra
    // "cargando" en lugar de "sin pistas".
    val audioMenuAge = remember { mutableStateOf(0L) }
    // Ages hold System.currentTimeMillis values. The initial 0 makes now minus age far larger than
    // 4000, so no loading state shows until a menu has actually been opened.
    val subMenuAge   = remember { mutableStateOf(0L) }

    // Acumulador por URL actual: las pistas aparecen incrementalmente, así que
    // cada ID se guarda una vez y gana la última descripción recibida.
    val audioAcc = remember(request.url) { mutableStateMapOf<Int, String>() }
    // Keyed on the URL, so switching streams starts both accumulators empty.
    val subAcc   = remember(request.url) { mutableStateMapOf<Int, String>() }

    // El idioma preferido se aplica una sola vez por URL.
    val preferredAudioApplied = remember(request.url) { mutableStateOf(false) }
    // Keyed on the URL, so a new stream may apply the preferred language once more.
    val preferredSubApplied   = remember(request.url) { mutableStateOf(false) }

    // Restarts for each URL and receives every track holder: the accumulators, the published
    // lists, the selections, the once-per-URL flags and the stored preferences.
    LaunchedEffect(request.url) {
        syncPlayerTracks(
            player, audioAcc, subAcc, audioTracks, subTracks, selectedAudio, selectedSub,
            preferredAudioApplied, preferredSubApplied, playbackPrefs,
        )
    }

    // Each effect reruns whenever its menu's visibility flips, and is handed both the visibility
    // flag and the menu's age.
    LaunchedEffect(getShowAudioMenu(showAudioMenu)) { touchAudioMenuAge(showAudioMenu, audioMenuAge) }
    LaunchedEffect(getShowSubMenu(showSubMenu)) { touchSubMenuAge(showSubMenu, subMenuAge) }

    // Tick de posición cada 500 ms.
    LaunchedEffect(Unit) { pollPlayerStatus(player, currentMs, totalMs, playing) }

    // Three stacked parts. Only the video box has weight(1f), so the top bar and the control panel
    // keep their natural height and the video takes the rest.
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
            // The exit button shows only in fullscreen, in addition to the toggle in the control
            // row.
            if (getFullscreen(fullscreen)) {
                IconButton(
                    onClick = ExitFullscreenAction(component, fullscreen),
                    modifier = Modifier.size(36.dp),
                ) {
                    Icon(Icons.Default.FullscreenExit, "Salir de pantalla completa", tint = Color.White)
                }
            }
            // Climbs from the Swing component to its window. If that window is not a Frame, or
            // there is none yet, the safe cast yields null and the click does nothing.
            IconButton(
                onClick = {
                    (SwingUtilities.getWindowAncestor(component) as? Frame)?.extendedState = Frame.MAXIMIZED_BOTH
                },
                modifier = Modifier.size(36.dp),
            ) {
                Icon(Icons.Default.OpenInFull, "Maximizar", tint = Color.White)
            }
            // The minimize action receives the Swing component as well, so it can reach the window
            // in the same way.
            IconButton(onClick = MinimizeWindowAction(component), modifier = Modifier.size(36.dp)) {
                Icon(Icons.Default.Minimize, "Minimizar", tint = Color.White)
            }
            // Only flips the shared overlay state; the modal itself is composed at the end of
            // PlayerView.
            IconButton(onClick = { playerOverlayState.openDisplayModal() }, modifier = Modifier.size(36.dp)) {
                Icon(Icons.Default.Tv, "Pantalla", tint = Color.White)
            }
        }

        Box(Modifier.fillMaxWidth().weight(1f)) {
            // The component is remembered, so every recomposition hands SwingPanel the same Swing
            // instance instead of a new surface.
            SwingPanel(factory = MediaComponentGetter(component), modifier = Modifier.fillMaxSize())
        }

        Column(Modifier.fillMaxWidth().background(Color(0xFF0A0A14)).padding(12.dp)) {
            // A menu shows the spinner while its list is empty and it was opened under 4 s ago.
            // Opened at 10 000 ms and composed at 12 500 ms gives 2 500, so the spinner shows; at
            // 14 500 ms it gives 4 500, and the no-tracks text shows.
            val audioLoading = getAudioTracks(audioTracks).isEmpty() && System.currentTimeMillis() - getAudioMenuAge(audioMenuAge) < 4000L
            val subLoading = getSubTracks(subTracks).isEmpty() && System.currentTimeMillis() - getSubMenuAge(subMenuAge) < 4000L

            // Both menus render inside this panel above the seek bar, in the order audio then
            // subtitles.
            if (getShowAudioMenu(showAudioMenu)) {
                InlineTrackMenu("Audio", getAudioTracks(audioTracks), getSelectedAudio(selectedAudio), audioLoading,
                    AudioTrackSelector(this, player, selectedAudio, showAudioMenu))
            }
            if (getShowSubMenu(showSubMenu)) {
                InlineTrackMenu("Subtítulos", getSubTracks(subTracks), getSelectedSub(selectedSub), subLoading,
                    SubtitleTrackSelector(this, player, selectedSub, showSubMenu))
            }

            // The seek bar and the time text are hidden while the duration is 0, for example
            // before the length is known.
            if (getTotalMs(totalMs) > 0L) {
                // The position becomes a fraction clamped to 0..1; for example, 90 000 of 3 600
                // 000 ms gives 0.025. The change handler receives the player and totalMs.
                Slider(
                    value = (getCurrentMs(currentMs).toFloat() / getTotalMs(totalMs)).coerceIn(0f, 1f),
                    onValueChange = SeekPositionHandler(player, totalMs),
                    colors = galaxySliderColors(),
                )
                // Both times go through formatMs, so a clip under an hour shows mm:ss on each
                // side.
                Text(
                    "${formatMs(getCurrentMs(currentMs))} / ${formatMs(getTotalMs(totalMs))}",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 11.sp,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Skip buttons are ordered −30, −10, play or pause, +10, +30, each given only the
                // player.
                CtrlIcon(Icons.Default.Replay, "−30s", SkipBackward30Action(player))
                CtrlIcon(Icons.Default.Replay10, "−10s", SkipBackward10Action(player))
                // The central button is 44 dp, larger than the 36 dp CtrlIcon targets around it.
                IconButton(
                    onClick = PlayPauseAction(player, playing),
                    modifier = Modifier.size(44.dp),
                ) {
                    // PlayPauseIcon returns a composable lambda, which is invoked at once to draw
                    // the icon for the current playing state.
                    PlayPauseIcon(playing)()
                }
                CtrlIcon(Icons.Default.Forward10, "+10s", SkipForward10(player))
                CtrlIcon(Icons.Default.FastForward, "+30s", SkipForward30(player))
                Spacer(Modifier.width(10.dp))
                // The icon shows the muted glyph when muted is set or the volume is 0.
                CtrlIcon(
                    if (!getMuted(muted) && getVolume(volume) != 0) Icons.Default.VolumeUp else Icons.Default.VolumeOff,
                    "volumen",
                    ToggleMute(player, muted),
                )
                // The range goes up to 150. Moving the slider above 0 lifts a mute.
                Slider(
                    value = getVolume(volume).toFloat(),
                    onValueChange = VolumeChange(player, volume, muted),
                    modifier = Modifier.width(100.dp),
                    valueRange = 0f..150f,
                    colors = galaxySliderColors(),
                )
                // The weighted spacer pushes the track and fullscreen buttons to the right end of
                // the row.
                Spacer(Modifier.weight(1f))
                // Each menu toggle receives both flags, its own first and the other menu's second.
                CtrlIcon(Icons.Default.Audiotrack, "Audio", ToggleAudioMenu(showAudioMenu, showSubMenu))
                CtrlIcon(Icons.Default.Subtitles, "Subtítulos", SubMenuToggleAction(showSubMenu, showAudioMenu))
                // The fullscreen toggle receives the Swing component along with the flag.
                CtrlIcon(
                    if (getFullscreen(fullscreen)) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
                    "Pantalla completa",
                    FullscreenToggleAction(component, fullscreen),
                )
            }
        }
    }

    // Composed after the Column, so it draws on top of the player. It receives the current stored
    // aspect value.
    if (playerOverlayState.displayModal) PlayerDisplayModal(playbackPrefs.value.aspect)
}

/**
 * The saved progress offered for [request], or null. The offer appears only for saved progress
 * past 30 s and before 95 % of the duration. With 3600 s saved, any time between 30 s and 3420 s
 * qualifies. A duration of 0 means the length was unknown, so any time past 30 s qualifies. A
 * streamId of 0 or a blank kind disables resume.
 */
internal fun resumeOffer(request: PlaybackRequest, progressKind: String): PlaybackEntry? =
    if (request.streamId != 0 && request.kind.isNotBlank()) {
        // Looks up by the normalized kind. takeIf discards entries outside the window: with a
        // duration of 1800 s the limit is 1710 s, so 1750 s saved offers nothing, and neither does
        // 20 s saved.
        progressRepo.cached(progressKind, request.streamId)
            ?.takeIf { it.currentTime > 30.0 && (it.duration == 0.0 || it.currentTime < it.duration * 0.95) }
    } else null

// Gradient that slides back and forth horizontally over time.
@Composable
private fun galaxyBrush(): Brush {
    // t runs from 0 to 1 over 4000 ms with linear easing, then reverses, so the sweep moves back
    // and forth with no jump.
    val inf = rememberInfiniteTransition(label = "galaxy")
    val t = inf.animateFloat(0f, 1f, infiniteRepeatable(tween(4000, easing = LinearEasing), RepeatMode.Reverse), label = "galaxy-t")
    // The start x moves between 0 and 300 px, and the end sits 400 px right of and 80 px below the
    // start. At t = 0.5 the start is (150, 0) and the end is (550, 80).
    return Brush.linearGradient(
        colors = listOf(GalaxyViolet, GalaxyBlue, GalaxyCyan, GalaxyGreen, GalaxyPink, GalaxyViolet),
        start  = Offset(getGalaxyT(t) * 300f, 0f),
        end    = Offset(getGalaxyT(t) * 300f + 400f, 80f),
    )
}

/**
 * Violet thumb and active track on a faint white inactive track, shared by the seek and volume
 * sliders.
 */
@Composable
private fun galaxySliderColors() = SliderDefaults.colors(
    thumbColor = GalaxyViolet, activeTrackColor = GalaxyViolet, inactiveTrackColor = Color.White.copy(0.2f),
)

// ── Sub-composables ────────────────────────────────────────────────────────────
@Composable
private fun CtrlIcon(icon: ImageVector, desc: String, onClick: () -> Unit) {
    // 36 dp touch target around a 20 dp icon at 85 % white.
    IconButton(onClick = onClick, modifier = Modifier.size(36.dp)) {
        Icon(icon, desc, Modifier.size(20.dp), tint = Color.White.copy(0.85f))
    }
}

// Inline track picker: a titled panel with a loading indicator, a notice when no
// tracks exist, or a horizontal row of selectable tracks.
@Composable
private fun InlineTrackMenu(
    title: String,
    tracks: List<Pair<Int, String>>,
    selected: Int,
    loading: Boolean,
    onPick: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(PanelGlassSoft, RoundedCornerShape(12.dp))
            .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Text(
            title,
            color = Color.White.copy(alpha = 0.60f),
            fontSize = 11.sp,
            modifier = Modifier.padding(bottom = 6.dp),
        )
        // Three outcomes: an empty list while loading shows the spinner, an empty list after the
        // window shows a notice, and anything else shows chips.
        if (tracks.isEmpty() && loading) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    color = GalaxyViolet,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
                Text("Cargando pistas…", color = Color.White.copy(alpha = 0.60f), fontSize = 12.sp)
            }
        } else if (tracks.isEmpty()) {
            Text(
                "Este stream no expone pistas alternativas.",
                color = Color.White.copy(alpha = 0.50f),
                fontSize = 12.sp,
            )
        } else {
            galaxyBrush()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Chips are keyed by track id, so each keeps its place as tracks arrive.
                items(tracks.size, key = { i -> PlayerViewTrackIdKey(tracks[i]) }) { i ->
                    InlineTrackMenuItem(tracks, selected, onPick).invoke(this, i)
                }
            }
        }
    }
}

// Map a track description to a sort key where lower is priority:
// 0 = Spanish, 1 = English, 2 = anything else.
internal fun languagePriority(description: String): Int {
    // The description is lowercased first, so every check below is case-insensitive.
    val d = description.lowercase()
    // Spanish is tested before English, so a label matching both ranks 0. For example, "Español
    // (AC3)" gives 0, "English [en-US]" gives 1 through "[en-", and "Français" gives 2. The \bes\b
    // regex also catches a standalone "es" token.
    val isSpanish = listOf("spanish", "español", "espanol", "esp", "spa", "[es]", "[es-")
        .any { d.contains(it) } || Regex("""\bes\b""").containsMatchIn(d)
    if (isSpanish) return 0
    val isEnglish = listOf("english", "ingles", "inglés", "eng", "[en]", "[en-")
        .any { d.contains(it) } || Regex("""\ben\b""").containsMatchIn(d)
    if (isEnglish) return 1
    return 2
}

/**
 * Merges vlcj's legacy track descriptions with the media-info audio tracks into id and label
 * pairs, skipping negative ids. Each API runs in its own runCatching, so a failure in one still
 * leaves the other's results. Legacy entries come first, and media info only renames blank or
 * placeholder labels or appends new ids.
 */
internal fun readAudioTracks(player: MediaPlayer): List<Pair<Int, String>> {
    // LinkedHashMap keeps first-insertion order, which becomes the order of the returned list.
    val merged = LinkedHashMap<Int, String>()

    // Legacy API — also capture raw descriptions for diagnostics.
    val fromLegacy = mutableListOf<Triple<Int, String, String?>>()
    // A failure adds a -99 entry to the diagnostic list only; that entry never reaches merged.
    runCatching {
        @Suppress("DEPRECATION")
        val list = player.audio().trackDescriptions() ?: emptyList()
        list.forEach { td ->
            val id = td.id()
            val desc = td.description()
            fromLegacy.add(Triple(id, desc ?: "<null>", null))
            // Don't filter out id<0 - we want to log all for diagnostics. The
            // controlled filter below skips negatives but we still record them.
            if (id >= 0) merged[id] = desc?.takeIf { it.isNotBlank() } ?: "Pista $id"
        }
    }.onFailure {
        fromLegacy.add(Triple(-99, "EXCEPTION: ${it.message}", null))
    }

    // MEDIA INFO API — add tracks the legacy API missed, enriching names with language.
    val fromInfo = mutableListOf<Triple<Int, String, String?>>()
    runCatching {
        // Media info can be null before the media is parsed, in which case the list is empty.
        val tracks = player.media().info()?.audioTracks() ?: emptyList()
        tracks.forEach { ti ->
            val id = ti.id()
            // Each getter is wrapped separately, so a failing field leaves that track with a
            // placeholder name instead of dropping it.
            val desc = runCatching { ti.description() }.getOrNull()
            val lang = runCatching { ti.language() }.getOrNull()
            fromInfo.add(Triple(id, desc ?: "<null>", lang))
            if (id >= 0) {
                val d = desc?.takeIf { it.isNotBlank() }
                val l = lang?.takeIf { it.isNotBlank() }
                // Desc "Surround" with lang "es" gives "Surround [es]". "Español" with "es" stays
                // "Español", because the description already contains the language. A null desc
                // with "en" gives "en", and both null gives "Pista 3" for id 3.
                val name = when {
                    d != null && l != null && !d.contains(l, ignoreCase = true) -> "$d [$l]"
                    d != null -> d
                    l != null -> l
                    else -> "Pista $id"
                }
                // A real legacy description takes precedence. Media info replaces only a blank
                // label or the "Pista id" placeholder, and otherwise adds ids the legacy API did
                // not report.
                if (merged[id].isNullOrBlank() || merged[id] == "Pista $id") merged[id] = name
                else if (!merged.containsKey(id)) merged[id] = name
            }
        }
    }.onFailure {
        fromInfo.add(Triple(-99, "EXCEPTION: ${it.message}", null))
    }

    // Diagnostic dump to file. Logs only when the track count for this mrl
    // changed since the last dump.
    runCatching {
        // Without media info, every dump is keyed under "<no-mrl>".
        val mrl = player.media().info()?.mrl() ?: "<no-mrl>"
        // Compares the total raw entry count of both lists, including -99 entries, with the last
        // logged count, and -1 makes a first sighting always log. Counts of 0, then 0, then 4 log
        // on the first and third calls only.
        val changed = (fromLegacy.size + fromInfo.size) !=
            (loggedAudioForUrl[mrl] ?: -1)
        if (changed) {
            loggedAudioForUrl[mrl] = fromLegacy.size + fromInfo.size
            debugLog("AUDIO mrl=$mrl")
            debugLog("  legacy trackDescriptions (${fromLegacy.size}):")
            fromLegacy.forEach { (id, d) ->
                debugLog("    id=$id desc=\"$d\"")
            }
            debugLog("  info.audioTracks (${fromInfo.size}):")
            fromInfo.forEach { (id, d, l) ->
                debugLog("    id=$id desc=\"$d\" lang=\"${l ?: ""}\"")
            }
            debugLog("  merged (${merged.size}): ${merged.entries.map { "${it.key}=${it.value}" }}")
        }
    }

    // Returns an empty list when neither API reported a non-negative id.
    return merged.entries.map { it.key to it.value }
}

/**
 * Each call resolves the folder, creates it if needed and appends one line, opening the file every
 * time. Any failure is dropped, so track reading never throws from here.
 */
private fun debugLog(line: String) {
    runCatching {
        // LocalTime gives the time of day only, so lines from different days carry no date.
        val tag = LocalTime.now().toString()
        val appData = System.getenv("APPDATA") ?: System.getProperty("user.home")
        val dir = File(appData, "M327 Player")
        dir.mkdirs()
        val log = File(dir, "tracks-debug.log")
        log.appendText("[$tag] $line\n")
    }
}

/**
 * Same merge as audio, but the map is seeded with -1 as Desactivado and no diagnostics are
 * written. If both reads fail, the result is just the Desactivado entry.
 */
internal fun readSubtitleTracks(player: MediaPlayer): List<Pair<Int, String>> {
    val merged = linkedMapOf<Int, String>(-1 to "Desactivado")

    // Legacy API — use whatever it reports, skipping the disabled entry (-1).
    runCatching {
        @Suppress("DEPRECATION")
        val list = player.subpictures().trackDescriptions() ?: emptyList()
        list.forEach { td ->
            val id = td.id()
            // Legacy -1 is skipped so that the seeded label is kept; any other id, negative ones
            // included, is recorded.
            if (id != -1) {
                merged[id] = td.description()?.takeIf { it.isNotBlank() } ?: "Pista $id"
            }
        }
    }

    // MEDIA INFO API — fills in missing or placeholder names, enriched with language.
    runCatching {
        // Text tracks from media info; only non-negative ids are considered below.
        val tracks = player.media().info()?.textTracks() ?: emptyList()
        tracks.forEach { ti ->
            val id = ti.id()
            if (id >= 0) {
                val desc = runCatching { ti.description() }.getOrNull()?.takeIf { it.isNotBlank() }
                val lang = runCatching { ti.language() }.getOrNull()?.takeIf { it.isNotBlank() }
                val name = when {
                    desc != null && lang != null && !desc.contains(lang, ignoreCase = true) -> "$desc [$lang]"
                    desc != null -> desc
                    lang != null -> lang
                    else -> "Pista $id"
                }
                // Same precedence as audio: a real legacy description is kept, and only blank or
                // placeholder labels are replaced.
                if (merged[id].isNullOrBlank() || merged[id] == "Pista $id") merged[id] = name
                else if (!merged.containsKey(id)) merged[id] = name
            }
        }
    }

    return merged.entries.map { it.key to it.value }
}

/**
 * Checks (and if possible loads into the process) the libvlc the app ships, or
 * falls back to a system-installed VLC. Bundled natives are placed on
 * `jna.library.path` and loaded explicitly by absolute path via `System.load`;
 * if both load and the bundled `plugins` directory exists, its path is returned.
 * Otherwise NativeDiscovery looks for a system VLC. Returns [VlcState] with a
 * textual `log` of what was tried, shown on the missing screen when VLC can't start.
 */
private fun discoverVlc(): VlcState {
    val log = StringBuilder()
    val resourcesDir = System.getProperty("compose.application.resources.dir")
    log.appendLine("compose.application.resources.dir = $resourcesDir")

    // Both DLLs must sit side by side in the resources directory. If the property is unset or
    // either file is missing, the bundled branch is skipped.
    val bundledVlcDir: File? = resourcesDir
        ?.let(::File)
        ?.takeIf { File(it, "libvlc.dll").exists() && File(it, "libvlccore.dll").exists() }
    log.appendLine("bundled VLC dir = ${bundledVlcDir?.absolutePath ?: "NOT FOUND"}")

    if (bundledVlcDir != null) {
        // Set before the loads, so that vlcj's JNA binding searches this directory when it later
        // opens libvlc.
        System.setProperty("jna.library.path", bundledVlcDir.absolutePath)
        log.appendLine("jna.library.path = ${bundledVlcDir.absolutePath}")
        // Core is loaded first because libvlc depends on it. Both loads are attempted even if the
        // first fails, so the log records each outcome.
        val coreLoaded = runCatching {
            System.load(File(bundledVlcDir, "libvlccore.dll").absolutePath)
        }.onSuccess { log.appendLine("System.load libvlccore.dll OK") }
            .onFailure { log.appendLine("System.load libvlccore.dll FAILED: ${it.message}") }
            .isSuccess
        val vlcLoaded = runCatching {
            System.load(File(bundledVlcDir, "libvlc.dll").absolutePath)
        }.onSuccess { log.appendLine("System.load libvlc.dll OK") }
            .onFailure { log.appendLine("System.load libvlc.dll FAILED: ${it.message}") }
            .isSuccess
        // Even with both libraries loaded, a missing plugins directory falls through to system
        // discovery, and jna.library.path keeps the bundled directory.
        if (coreLoaded && vlcLoaded) {
            val pluginsDir = File(bundledVlcDir, "plugins")
            if (pluginsDir.isDirectory) {
                log.appendLine("plugins dir = ${pluginsDir.absolutePath}")
                return VlcState.Ok(log.toString(), pluginsDir.absolutePath)
            }
            log.appendLine("plugins dir missing at ${pluginsDir.absolutePath} — falling back")
        }
        // Bundled VLC unusable — fall through to the system VLC installation.
    }

    // An exception from discover counts as not found.
    val ok = runCatching { NativeDiscovery().discover() }.getOrDefault(false)
    log.appendLine("NativeDiscovery.discover() (system VLC) = $ok")
    // Ok with a null plugin path tells callers to build a default factory.
    return if (ok) {
        VlcState.Ok(log.toString(), null)
    } else {
        VlcState.Missing(
            "No se encontró libvlc. Reinstale la aplicación o instale VLC 64-bit desde videolan.org.",
            log.toString(),
        )
    }
}

@Composable
private fun VlcMissingScreen(state: VlcState, onClose: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF14142B)).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("No se pudo iniciar el reproductor", color = Color.White, fontSize = 22.sp)
        // Any state other than Missing shows a dash in place of the reason.
        Text((state as? VlcState.Missing)?.reason ?: "—", color = Color.White.copy(alpha = 0.8f))
        Text(
            state.diagnostics,
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(8.dp))
                .padding(8.dp),
            color = Color.White.copy(alpha = 0.5f),
            fontSize = 10.sp,
        )
        TextButton(onClick = onClose) { Text("Cerrar") }
    }
}

/**
 * Zero or negative input gives "00:00", and sub-second remainders are truncated. For example, 3
 * 725 000 ms gives 3725 s, which is h=1, m=2, s=5, printed as "1:02:05"; 65 000 ms gives "01:05".
 */
internal fun formatMs(ms: Long): String {
    if (ms <= 0) return "00:00"
    val total = ms / 1000
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/**
 * Returns the Result of the append, so a write error is swallowed. Each line is stamped with the
 * time of day.
 */
internal fun playerViewLog(logFile: File, msg: String) = runCatching {
    logFile.appendText("[${LocalTime.now()}] $msg\n")
}

// Getter and setter pairs that read and write the player's delegated state values.

private fun getPendingResume(pendingResume: MutableState<PlaybackEntry?>): PlaybackEntry? = pendingResume.value

private fun setPendingResume(pendingResume: MutableState<PlaybackEntry?>, value: PlaybackEntry?) {
    pendingResume.value = value
}

private fun getPlaying(playing: MutableState<Boolean>): Boolean = playing.value

private fun setPlaying(playing: MutableState<Boolean>, value: Boolean) {
    playing.value = value
}

private fun getCurrentMs(currentMs: MutableState<Long>): Long = currentMs.value

private fun setCurrentMs(currentMs: MutableState<Long>, value: Long) {
    currentMs.value = value
}

private fun getTotalMs(totalMs: MutableState<Long>): Long = totalMs.value

private fun setTotalMs(totalMs: MutableState<Long>, value: Long) {
    totalMs.value = value
}

private fun getVolume(volume: MutableState<Int>): Int = volume.value

private fun setVolume(volume: MutableState<Int>, value: Int) {
    volume.value = value
}

private fun getMuted(muted: MutableState<Boolean>): Boolean = muted.value

private fun setMuted(muted: MutableState<Boolean>, value: Boolean) {
    muted.value = value
}

private fun getFullscreen(fullscreen: MutableState<Boolean>): Boolean = fullscreen.value

private fun setFullscreen(fullscreen: MutableState<Boolean>, value: Boolean) {
    fullscreen.value = value
}

private fun getShowAudioMenu(showAudioMenu: MutableState<Boolean>): Boolean = showAudioMenu.value

private fun setShowAudioMenu(showAudioMenu: MutableState<Boolean>, value: Boolean) {
    showAudioMenu.value = value
}

private fun getShowSubMenu(showSubMenu: MutableState<Boolean>): Boolean = showSubMenu.value

private fun setShowSubMenu(showSubMenu: MutableState<Boolean>, value: Boolean) {
    showSubMenu.value = value
}

private fun getAudioTracks(audioTracks: MutableState<List<Pair<Int, String>>>): List<Pair<Int, String>> = audioTracks.value

private fun setAudioTracks(audioTracks: MutableState<List<Pair<Int, String>>>, value: List<Pair<Int, String>>) {
    audioTracks.value = value
}

private fun getSubTracks(subTracks: MutableState<List<Pair<Int, String>>>): List<Pair<Int, String>> = subTracks.value

private fun setSubTracks(subTracks: MutableState<List<Pair<Int, String>>>, value: List<Pair<Int, String>>) {
    subTracks.value = value
}

private fun getSelectedAudio(selectedAudio: MutableState<Int>): Int = selectedAudio.value

private fun setSelectedAudio(selectedAudio: MutableState<Int>, value: Int) {
    selectedAudio.value = value
}

private fun getSelectedSub(selectedSub: MutableState<Int>): Int = selectedSub.value

private fun setSelectedSub(selectedSub: MutableState<Int>, value: Int) {
    selectedSub.value = value
}

private fun getAudioMenuAge(audioMenuAge: MutableState<Long>): Long = audioMenuAge.value

private fun setAudioMenuAge(audioMenuAge: MutableState<Long>, value: Long) {
    audioMenuAge.value = value
}

private fun getSubMenuAge(subMenuAge: MutableState<Long>): Long = subMenuAge.value

private fun setSubMenuAge(subMenuAge: MutableState<Long>, value: Long) {
    subMenuAge.value = value
}

private fun getPreferredAudioApplied(preferredAudioApplied: MutableState<Boolean>): Boolean = preferredAudioApplied.value

private fun setPreferredAudioApplied(preferredAudioApplied: MutableState<Boolean>, value: Boolean) {
    preferredAudioApplied.value = value
}

private fun getPreferredSubApplied(preferredSubApplied: MutableState<Boolean>): Boolean = preferredSubApplied.value

private fun setPreferredSubApplied(preferredSubApplied: MutableState<Boolean>, value: Boolean) {
    preferredSubApplied.value = value
}

/**
 * Reading the animated value during composition makes galaxyBrush recompose on every animation
 * frame.
 */
private fun getGalaxyT(t: State<Float>): Float = t.value
