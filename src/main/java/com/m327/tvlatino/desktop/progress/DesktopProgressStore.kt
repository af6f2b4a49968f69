/*
 * Keeps playback progress in a local JSON list that is rebuilt into a map keyed by kind and stream
 * id, and builds the remote progress API for a server address.
 */
package com.m327.tvlatino.desktop.progress

import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.SafeProgressFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.io.File

// Uses APPDATA on Windows, otherwise ~/.config
fun defaultProgressFile(): File {
    val appData = System.getenv("APPDATA")
        ?: System.getProperty("user.home")?.let { "$it/.config" }
        ?: System.getProperty("user.home")
    return File("$appData/M327 Player/progress.json")
}

/** Copia local del progreso: la lista de entradas en [file]. */
class DesktopProgressStore(file: File) {
    private val progressFile = SafeProgressFile(file)
    private val ser = ListSerializer(PlaybackEntry.serializer())
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun loadAll(): Map<String, PlaybackEntry> = withContext(Dispatchers.IO) {
        // Uses the first candidate text that decodes and skips any that fail; if none decode, the
        // result is an empty map, and for duplicate keys the later entry wins.
        progressFile.readCandidates().firstNotNullOfOrNull { raw ->
            runCatching { json.decodeFromString(ser, raw) }.getOrNull()
        }.orEmpty().associateBy { entryKey(it.kind, it.streamId) }
    }

    /**
     * Only the map values are written, since each key is recomputed from its entry's kind and
     * stream id on load.
     */
    suspend fun saveAll(entries: Map<String, PlaybackEntry>): Boolean =
        progressFile.write(json.encodeToString(ser, entries.values.toList()))
}

/** La API de progreso vive en el mismo servidor que el proveedor. */
object ProgressApiFactory {
    fun create(server: String): ProgressApi = XtreamClient.retrofit(server, ProgressApi::class.java)
}
