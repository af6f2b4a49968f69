/*
 * Binds the VOD list, notifier, credentials and play callback so a clicked TmdbItem can be
 * forwarded to playTmdb with a single argument.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.data.Credentials

internal class PlayTmdbItem(
    private val allVod: List<VodStream>,
    private val onNotify: (String) -> Unit,
    private val c: Credentials,
    private val onPlay: (String, String, Int, String, String?) -> Unit,
) : (TmdbItem) -> Unit {
    override fun invoke(item: TmdbItem) {
        playTmdb(allVod, onNotify, c, onPlay, item)
    }
}
