package com.m327.tvlatino.desktop.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TmdbDetailsCache {
    private const val API_KEY = "YOUR_TMDB_API_KEY"

    private val movieCache = mutableMapOf<String, TmdbMovieDetails?>()
    private val tvCache = mutableMapOf<String, TmdbTvDetails?>()

    /**
     * Strips a year in parentheses, bracketed tags, and everything from a quality tag onward; the
     * tag must be a whole word, so "Birthday" keeps its "hd". For example, "Matrix (1999) [Dual] -
     * 1080p x264" becomes "Matrix". The cleaned title is the cache key.
     */
    private fun cleanTitle(raw: String): String =
        raw.replace(Regex("""\s*\(\d{4}\)"""), "")
            .replace(Regex("""\s*\[[^\]]+\]"""), "")
            .replace(Regex("""\s*-?\s*\b(1080p|720p|HD|4K|FHD|UHD)\b.*$""", RegexOption.IGNORE_CASE), "")
            .trim()

    suspend fun movie(title: String): TmdbMovieDetails? {
        val clean = cleanTitle(title)
        if (clean.isBlank()) return null
        movieCache[clean]?.let { return it }
        // A stored null means the title was already looked up. ?.let cannot tell that apart from
        // an absent key.
        if (clean in movieCache) return null // cached null
        val result = runCatching {
            withContext(Dispatchers.IO) {
                val search = TmdbClient.api.searchMovie(API_KEY, clean)
                // If there are no search results, null is returned and cached like a failure.
                val id = search.results.firstOrNull()?.id ?: return@withContext null
                TmdbClient.api.movieDetails(id, API_KEY)
            }
        }.getOrNull()
        // Exceptions also become null here, so a failed lookup is never retried for this title.
        movieCache[clean] = result
        return result
    }

    suspend fun tv(title: String): TmdbTvDetails? {
        val clean = cleanTitle(title)
        if (clean.isBlank()) return null
        tvCache[clean]?.let { return it }
        if (clean in tvCache) return null
        val result = runCatching {
            withContext(Dispatchers.IO) {
                val search = TmdbClient.api.searchTv(API_KEY, clean)
                val id = search.results.firstOrNull()?.id ?: return@withContext null
                TmdbClient.api.tvDetails(id, API_KEY)
            }
        }.getOrNull()
        tvCache[clean] = result
        return result
    }
}
