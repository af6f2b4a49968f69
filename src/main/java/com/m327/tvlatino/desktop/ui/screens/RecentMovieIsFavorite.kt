/*
 * Marks a movie as a favorite when its stream id, as text, is in the given set.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal class RecentMovieIsFavorite(private val favIds: Set<String>) : (VodStream) -> Boolean {
    override fun invoke(s: VodStream): Boolean =
        favIds.contains(s.stream_id.toString())
}
