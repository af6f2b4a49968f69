/*
 * Fetches TMDB details for one item and writes them into the state that matches its kind,
 * returning a failed Result instead of throwing when the request fails.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.TmdbClient
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.TmdbMovieDetails
import com.m327.tvlatino.desktop.api.TmdbTvDetails

internal suspend fun loadTmdbDetails(
    kind: String,
    item: TmdbItem,
    tvState: MutableState<TmdbTvDetails?>,
    movieState: MutableState<TmdbMovieDetails?>
): Result<Unit> {
    return runCatching {
        // Only the exact string "tv" picks the TV endpoint; any other kind goes to the movie
        // endpoint and leaves tvState unchanged.
        if (kind == "tv") tvState.value = TmdbClient.api.tvDetails(item.id, BuildConfig.TMDB_API_KEY)
        else movieState.value = TmdbClient.api.movieDetails(item.id, BuildConfig.TMDB_API_KEY)
    }
}
