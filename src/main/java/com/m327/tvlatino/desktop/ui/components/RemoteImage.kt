/*
 * Shows an image fetched by URL: a blank URL gives an empty box, otherwise a dark box is drawn
 * until ImageCache.load returns a bitmap, which then replaces it. State is keyed on url and
 * targetWidth, so a change to either restarts loading.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale

@Composable
fun RemoteImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Crop,
    targetWidth: Int = 400,
) {
    // The modifier is still applied, so the layout keeps its size when no URL is given.
    if (url.isNullOrBlank()) {
        Box(modifier)
        return
    }
    // Keyed on url and targetWidth, so a new URL resets to the placeholder instead of showing the
    // previous image.
    var bitmap by remember(url, targetWidth) { mutableStateOf<ImageBitmap?>(null) }

    // If load yields null, the placeholder stays.
    LaunchedEffect(url, targetWidth) {
        bitmap = ImageCache.load(url, targetWidth)
    }

    // Placeholder background while the image is still loading
    bitmap?.let {
        // Both branches use the same modifier, so the size does not jump when the image arrives.
        Image(
            painter = BitmapPainter(it),
            contentDescription = contentDescription,
            contentScale = contentScale,
            modifier = modifier,
        )
    } ?: Box(modifier.background(Color(0xFF101321)))
}
