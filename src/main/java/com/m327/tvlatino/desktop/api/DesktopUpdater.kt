package com.m327.tvlatino.desktop.api

import com.m327.tvlatino.desktop.AppVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** Busca una versión más nueva en el manifiesto de publicación y la instala. */
object DesktopUpdater {
    private val manifestUrl get() = System.getProperty("m327.updateUrl", "https://config.example/api/desktop-release")
    private val http = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    /** La publicación si es más nueva que [AppVersion.VALUE]; null si no lo es o si falla. */
    suspend fun check(): DesktopRelease? = withContext(Dispatchers.IO) {
        runCatching {
            http.newCall(Request.Builder().url(manifestUrl).build()).execute().use { resp ->
                if (!resp.isSuccessful) return@runCatching null
                XtreamClient.json.decodeFromString(DesktopRelease.serializer(), resp.body.string())
            }
        }.getOrNull()?.takeIf { isNewer(it.version, AppVersion.VALUE) }
    }

    /** "3.0.10" es más nueva que "3.0.4": compara número a número. */
    fun isNewer(candidate: String, current: String): Boolean {
        val a = candidate.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    /** Descarga el instalador, comprueba su sha256 y lo arranca; false si algo falla. */
    suspend fun downloadAndLaunch(release: DesktopRelease): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val name = release.url.substringAfterLast('/').substringBefore('?').ifBlank { "M327Player-update" }
            val file = File(System.getProperty("java.io.tmpdir"), name)
            http.newCall(Request.Builder().url(release.url).build()).execute().use { resp ->
                if (!resp.isSuccessful) return@runCatching false
                file.outputStream().use { resp.body.byteStream().copyTo(it) }
            }
            val digest = MessageDigest.getInstance("SHA-256").digest(file.readBytes())
                .joinToString("") { "%02x".format(it) }
            if (!digest.equals(release.sha256.trim(), ignoreCase = true)) {
                file.delete()
                return@runCatching false
            }
            val windows = System.getProperty("os.name").orEmpty().startsWith("Windows")
            val command = when {
                name.endsWith(".msi", true) -> listOf("msiexec", "/i", file.absolutePath)
                windows -> listOf(file.absolutePath)
                else -> listOf("sh", file.absolutePath)
            }
            ProcessBuilder(command).inheritIO().start()
            true
        }.getOrDefault(false)
    }
}
