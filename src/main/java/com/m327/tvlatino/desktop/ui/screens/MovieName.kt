/*
 * Labels a stream card with the stream's name, unchanged.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal object MovieName : (VodStream) -> String {
    override fun invoke(movie: VodStream): String {
        return movie.name
    }
}
