/*
 * Loads a bundled image resource as a Compose painter and keeps it across recompositions until the
 * path changes.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.res.loadImageBitmap
import androidx.compose.ui.res.useResource

@Composable
fun resourcePainter(path: String): BitmapPainter = remember(path) {
    // The resource stream is opened, decoded into a bitmap and closed inside this block.
    useResource(path) {
        BitmapPainter(loadImageBitmap(it))
    }
}
