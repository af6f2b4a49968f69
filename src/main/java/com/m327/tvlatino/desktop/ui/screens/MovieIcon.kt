/*
 * Gives a stream's image URL as its stream_icon, which may be null.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal object MovieIcon : (VodStream) -> String? {
    override fun invoke(movie: VodStream): String? {
        return movie.stream_icon
    }
}
