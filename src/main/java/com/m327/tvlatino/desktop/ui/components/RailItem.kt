/*
 * Draws one rail entry as a poster card: it looks up the item at the index and derives each card
 * field through the supplied functions.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class RailItem<T>(
    private val items: List<T>,
    private val label: (T) -> String,
    private val imageUrl: (T) -> String?,
    private val cardWidth: Dp,
    private val cardHeight: Dp,
    private val isFavorite: (T) -> Boolean,
    private val badge: ((T) -> String?)?,
    private val progress: ((T) -> Pair<Float, String>?)?,
    private val onToggleFavorite: ((T) -> Unit)?,
    private val onClick: (T) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Optional functions stay optional: a null badge or progress function gives a null field,
        // and onLongClick is null unless onToggleFavorite is given, then calls it with the item.
        PosterCard(
            title = label(item),
            imageUrl = imageUrl(item),
            width = cardWidth,
            height = cardHeight,
            isFavorite = isFavorite(item),
            badge = badge?.invoke(item),
            progress = progress?.invoke(item),
            onClick = { onClick(item) },
            onLongClick = onToggleFavorite?.let { f -> { f(item) } },
        )
    }
}
