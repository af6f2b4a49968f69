/*
 * Keeps trending lists in memory, keyed by type and time window, for the life of the process, and
 * fetches on the IO dispatcher only when a key is missing.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbClient
import com.m327.tvlatino.desktop.api.TmdbItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object TmdbTrendingCache {
    private val cache = mutableMapOf<String, List<TmdbItem>>()
    suspend fun get(type: String, window: String): List<TmdbItem> {
        val key = "$type/$window"
        cache[key]?.let { return it }
        val res = runCatching {
            withContext(Dispatchers.IO) { TmdbClient.api.trending(type, window, BuildConfig.TMDB_API_KEY).results }
        }.getOrDefault(emptyList())
        // Empty lists are never stored, including those from failed requests, so the next call for
        // that key tries the request again.
        if (res.isNotEmpty()) cache[key] = res
        return res
    }
}
