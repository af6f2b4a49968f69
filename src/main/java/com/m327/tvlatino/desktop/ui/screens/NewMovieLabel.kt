/*
 * Badges every stream with the fixed text NEW, whatever the stream holds.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal object NewMovieLabel : (VodStream) -> String? {
    override fun invoke(movie: VodStream): String? {
        return "NEW"
    }
}
