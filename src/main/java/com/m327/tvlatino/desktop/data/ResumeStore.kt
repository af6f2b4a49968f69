/*
 * Keeps a capped, most-recent-first list of resume positions as a StateFlow and mirrors every
 * change to a JSON file through SafeProgressFile. The list is loaded once when the object
 * initializes. Both upsert and remove run on the IO dispatcher under one mutex, replace the flow
 * value, then write the whole list and return the write's Boolean result.
 */
package com.m327.tvlatino.desktop.data

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object ResumeStore {
    private const val FILE = "resume.json"
    private val MAX = 30
    private val ser = ListSerializer(ResumeEntry.serializer())
    private val progressFile = SafeProgressFile(File(Storage.appDir, FILE))
    private val mutex = Mutex()
    /**
     * read() runs during initialization, so ser and progressFile must stay declared above this
     * line.
     */
    private val _flow = MutableStateFlow(read())

    /** Entradas para reanudar — más reciente primero. */
    val entries: StateFlow<List<ResumeEntry>> = _flow.asStateFlow()

    private fun read(): List<ResumeEntry> {
        // Each candidate text is tried in order, and the first one that decodes wins; if none
        // decodes, the store starts empty.
        for (raw in progressFile.readCandidates()) {
            val entries = runCatching {
                Json { ignoreUnknownKeys = true }.decodeFromString(ser, raw)
            }.getOrNull()
            if (entries != null) return entries
        }
        return emptyList()
    }

    /** Guarda/actualiza la posición de una entrada. */
    suspend fun upsert(e: ResumeEntry): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Any entry with the same streamId and kind is dropped and the new one goes first.
            // With 30 entries, a new pair pushes out the oldest, while updating an existing pair
            // keeps the count.
            val next = (listOf(e) + _flow.value
                .filterNot { it.streamId == e.streamId && it.kind == e.kind })
                .take(MAX)
            _flow.value = next
            // The flow is already updated, so observers see the change even if the write returns
            // false.
            progressFile.write(Json.encodeToString(ser, next))
        }
    }

    /** Quita la entrada con ese streamId y kind. */
    suspend fun remove(streamId: Int, kind: String): Boolean = withContext(Dispatchers.IO) {
        mutex.withLock {
            // If nothing matches, the unchanged list is still written again.
            val next = _flow.value.filterNot { it.streamId == streamId && it.kind == kind }
            _flow.value = next
            progressFile.write(Json.encodeToString(ser, next))
        }
    }
}
