package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import java.time.LocalTime
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery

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

    // Both DLLs must be present; a missing property gives null.
    val bundledVlcDir: File? = resourcesDir
        ?.let(::File)
        ?.takeIf { File(it, "libvlc.dll").exists() && File(it, "libvlccore.dll").exists() }
    log.appendLine("bundled VLC dir = ${bundledVlcDir?.absolutePath ?: "NOT FOUND"}")

    if (bundledVlcDir != null) {
        // Set before any vlcj or JNA lookup so JNA resolves libvlc from the bundled directory
        // instead of the system path.
        System.setProperty("jna.library.path", bundledVlcDir.absolutePath)
        log.appendLine("jna.library.path = ${bundledVlcDir.absolutePath}")
        val coreLoaded = runCatching {
            // libvlc.dll depends on libvlccore.dll, so the core is loaded first and is already in
            // the process when libvlc resolves its imports.
            System.load(File(bundledVlcDir, "libvlccore.dll").absolutePath)
        }.onSuccess { log.appendLine("System.load libvlccore.dll OK") }
            .onFailure { log.appendLine("System.load libvlccore.dll FAILED: ${it.message}") }
            .isSuccess
        val vlcLoaded = runCatching {
            System.load(File(bundledVlcDir, "libvlc.dll").absolutePath)
        }.onSuccess { log.appendLine("System.load libvlc.dll OK") }
            .onFailure { log.appendLine("System.load libvlc.dll FAILED: ${it.message}") }
            .isSuccess
        if (coreLoaded && vlcLoaded) {
            val pluginsDir = File(bundledVlcDir, "plugins")
            // The DLLs stay loaded even without plugins; the system discovery below then runs on
            // top of them.
            if (pluginsDir.isDirectory) {
                log.appendLine("plugins dir = ${pluginsDir.absolutePath}")
                return VlcState.Ok(log.toString(), pluginsDir.absolutePath)
            }
            log.appendLine("plugins dir missing at ${pluginsDir.absolutePath} — falling back")
        }
        // Bundled VLC unusable — fall through to the system VLC installation.
    }

    // An exception thrown by discovery is treated the same as VLC not found.
    val ok = runCatching { NativeDiscovery().discover() }.getOrDefault(false)
    log.appendLine("NativeDiscovery.discover() (system VLC) = $ok")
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
        // An Ok state has no reason, so a dash is shown.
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

private fun formatMs(ms: Long): String {
    // Zero or negative durations, such as an unknown length, show "00:00".
    if (ms <= 0) return "00:00"
    val total = ms / 1000
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    // Leftover milliseconds are truncated: 65_000 gives "01:05" and 3_725_000 gives "1:02:05".
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}

/**
 * runCatching swallows write failures, so logging never throws into the player UI.
 */
private fun playerViewLog(logFile: File, msg: String) = runCatching {
    logFile.appendText("[${LocalTime.now()}] $msg\n")
}
