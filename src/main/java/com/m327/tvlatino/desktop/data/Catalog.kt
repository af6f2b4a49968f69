package com.m327.tvlatino.desktop.data

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream

/** El catálogo del proveedor, con sus listas agrupadas por category_id. */
data class Catalog(
    val liveCategories: List<Category> = emptyList(),
    val liveStreams: List<LiveStream> = emptyList(),
    val vodCategories: List<Category> = emptyList(),
    val vodStreams: List<VodStream> = emptyList(),
    val seriesCategories: List<Category> = emptyList(),
    val series: List<SeriesItem> = emptyList(),
    val vodByCategory: Map<String, List<VodStream>> = emptyMap(),
    val seriesByCategory: Map<String, List<SeriesItem>> = emptyMap(),
    val liveByCategory: Map<String, List<LiveStream>> = emptyMap(),
)
