/*
 * Keeps the user's favorite IDs in memory as a StateFlow loaded from favorites.json on first use,
 * and persists every change. Callers read a set with ids or collect flow; toggle derives a new
 * blob, writes it, then publishes it.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object Favorites {
    private const val FILE = "favorites.json"
    /**
     * Loaded once, passing an empty FavoritesBlob to Storage.read as its fallback.
     */
    private val _flow = MutableStateFlow(read())
    val flow: StateFlow<FavoritesBlob> = _flow.asStateFlow()

    private fun read(): FavoritesBlob =
        Storage.read(FILE, FavoritesBlob.serializer(), FavoritesBlob())

    fun ids(kind: FavoriteKind): Set<String> = when (kind) {
        FavoriteKind.LIVE -> _flow.value.live
        FavoriteKind.VOD -> _flow.value.vod
        FavoriteKind.SERIES -> _flow.value.series
        FavoriteKind.LIVE_CATEGORY -> _flow.value.liveCategories
        FavoriteKind.VOD_CATEGORY -> _flow.value.vodCategories
        FavoriteKind.SERIES_CATEGORY -> _flow.value.seriesCategories
    }

    fun toggle(kind: FavoriteKind, id: String) {
        val current = _flow.value
        val next = when (kind) {
            FavoriteKind.LIVE -> current.copy(live = current.live.toggle(id))
            FavoriteKind.VOD -> current.copy(vod = current.vod.toggle(id))
            FavoriteKind.SERIES -> current.copy(series = current.series.toggle(id))
            FavoriteKind.LIVE_CATEGORY -> current.copy(liveCategories = current.liveCategories.toggle(id))
            FavoriteKind.VOD_CATEGORY -> current.copy(vodCategories = current.vodCategories.toggle(id))
            FavoriteKind.SERIES_CATEGORY -> current.copy(seriesCategories = current.seriesCategories.toggle(id))
        }
        // Writing before assigning means collectors see the new sets only after Storage.write
        // returns; if it throws, the flow keeps the old value.
        Storage.write(FILE, FavoritesBlob.serializer(), next)
        _flow.value = next
    }

    /**
     * Flips membership: for "a", {"a","b"} becomes {"b"} and {"b"} becomes {"a","b"}.
     */
    private fun Set<String>.toggle(id: String): Set<String> =
        if (id in this) this - id else this + id
}
