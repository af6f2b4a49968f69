package com.m327.tvlatino.desktop.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Server-aware progress store:
 *
 *   - `syncFromServer` GETs the full list and replaces the in-memory map.
 *   - `save` upserts in-memory + persists + PUTs to server.
 *   - `clear` removes locally + persists + DELETEs from server.
 *   - If the server is unreachable or the user isn't linked, falls back to
 *     the local cache only.
 *   - `bootstrap` is called by `syncFromServer` when signed out or on failure.
 */
class ProgressRepository(
    /** Live API getter — returns null while signed out. */
    private val apiProvider: () -> ProgressApi?,
    private val store: DesktopProgressStore,
    /** Current credentials snapshot (username, password). Null if signed out. */
    private val creds: () -> Pair<String, String>?,
) {
    /**
     * SupervisorJob keeps one failed write from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _entries = MutableStateFlow<Map<String, PlaybackEntry>>(emptyMap())
    val entries: StateFlow<Map<String, PlaybackEntry>> = _entries

    /** Pull the latest list from the server. On failure, keep whatever's
     *  in memory, or bootstrap from the on-disk cache if memory is empty. */
    suspend fun syncFromServer() {
        val api = apiProvider() ?: return bootstrap()
        val (u, p) = creds() ?: return bootstrap()
        val remote = try { api.list(u, p) } catch (_: Throwable) { null }
        if (remote == null) {
            // A non-empty in-memory map is kept over the disk cache.
            if (_entries.value.isEmpty()) bootstrap()
            return
        }
        // If the server returns two rows with the same key, the last one wins.
        val map = remote.associateBy { entryKey(it.kind, it.streamId) }
        // Replaces the map outright; entries only held locally are dropped.
        _entries.value = map
        store.saveAll(map)
    }

    private suspend fun bootstrap() {
        if (_entries.value.isEmpty()) _entries.value = store.loadAll()
    }

    fun cached(kind: String, streamId: Int): PlaybackEntry? =
        _entries.value[entryKey(kind, streamId)]

    /** Skip < 30 s, clear near-end at 95 %. */
    fun save(entry: PlaybackEntry) {
        if (entry.currentTime < 30.0) return
        // At 95 % the entry counts as finished and is removed; e.g. duration 3600 s clears above
        // 3420 s. An unknown duration (0) never clears.
        if (entry.duration > 0 && entry.currentTime > entry.duration * 0.95) {
            clear(entry.kind, entry.streamId)
            return
        }
        val updated = entry.copy(updatedAt = System.currentTimeMillis())
        _entries.value = _entries.value + (entryKey(entry.kind, entry.streamId) to updated)
        scope.launch {
            // Writes the map as it is when this coroutine runs, so it may include later saves or
            // clears.
            store.saveAll(_entries.value)
            val api = apiProvider() ?: return@launch
            val (u, p) = creds() ?: return@launch
            try {
                api.put(u, p, entry.kind, entry.streamId, ProgressPutBody(
                    entry.currentTime, entry.duration, entry.title, entry.subtitle,
                ))
            } catch (_: Throwable) {
                // Server failures are ignored; the local save stands.
            }
        }
    }

    fun clear(kind: String, streamId: Int) {
        _entries.value = _entries.value - entryKey(kind, streamId)
        scope.launch {
            store.saveAll(_entries.value)
            val api = apiProvider() ?: return@launch
            val (u, p) = creds() ?: return@launch
            try { api.delete(u, p, kind, streamId) } catch (_: Throwable) {}
        }
    }

    /**
     * Synchronous-flush variant for paths where the app window might be
     * closed before the coroutine gets scheduled. Blocks the caller for
     * up to ~2 s.
     */
    fun flushBlocking(entry: PlaybackEntry) {
        // Unlike save, an entry with zero duration is not flushed here.
        if (entry.currentTime < 30.0 || entry.duration == 0.0) return
        runBlocking {
            // Best-effort: give the background save 250 ms, capped at 2 s,
            // then let the calling thread continue.
            withTimeoutOrNull(2_000) {
                // save only launches the write and returns at once; the 250 ms delay is what gives
                // the background save time to run before the caller continues.
                save(entry)
                delay(250L)
            }
        }
    }

    fun clearAll() {
        _entries.value = emptyMap()
        // Only the local cache is emptied; nothing is deleted on the server.
        scope.launch { store.saveAll(emptyMap()) }
    }
}
