package com.m327.tvlatino.desktop.ui.screens

// Reproduce un canal en vivo: reenvía a onPlay con el tipo "live".
internal class LivePlayer(
    private val onPlay: (url: String, title: String, id: Int, kind: String, icon: String?) -> Unit,
) {
    /**
     * Sets kind to "live" and passes the other arguments through unchanged.
     */
    fun play(url: String, title: String, id: Int, icon: String?) = onPlay(url, title, id, "live", icon)
}
