package com.m327.tvlatino.desktop

/** Lo que el composable de reproducción necesita para arrancar un stream. */
data class PlaybackRequest(
    val url: String,
    val title: String,
    val streamId: Int = 0,
    val kind: String = "",
    val posterUrl: String? = null
)
