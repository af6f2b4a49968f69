/*
 * Reads a VodStream's stream_icon as its poster URL, null included.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal object VodPoster : ((VodStream) -> String?) {
    override fun invoke(stream: VodStream): String? {
        return stream.stream_icon
    }
}
