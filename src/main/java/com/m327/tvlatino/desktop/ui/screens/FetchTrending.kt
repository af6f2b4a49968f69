/*
 * Asks TmdbClient for trending items of type "all" over "week" in es-MX or en-US, following the
 * current language, and yields an empty list if anything throws.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.State

import com.m327.tvlatino.desktop.api.TmdbClient
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.data.AppLanguage

internal suspend fun fetchTrending(tmdbToken: String, language: State<AppLanguage>): List<TmdbItem> =
    runCatching {
        TmdbClient.api.trending(
            "all",
            "week",
            tmdbToken,
            if (language.value == AppLanguage.ES) "es-MX" else "en-US",
        ).results
            .filter { it.backdropUrl("w1280") != null }
            .distinctBy { it.displayTitle }
            .take(8)
    }.getOrElse { emptyList() }
