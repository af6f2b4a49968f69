package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.SeriesItem

internal class NewSeriesFavorite(
    private val favIds: Set<String>,
) : Function1<SeriesItem, Boolean> {
    /**
     * favIds is fixed at construction; later toggles need a new instance.
     */
    override operator fun invoke(it: SeriesItem): Boolean = favIds.contains(it.series_id.toString())
}
