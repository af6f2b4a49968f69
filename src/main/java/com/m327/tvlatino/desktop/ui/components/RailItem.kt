package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

private class RailItem(
    private val items: List<Any>,
    private val label: (Any) -> String,
    private val imageUrl: (Any) -> String,
    private val cardWidth: Dp,
    private val cardHeight: Dp,
    private val isFavorite: (Any) -> Boolean,
    private val badge: ((Any) -> String?)?,
    private val progress: ((Any) -> Pair<Long, Long>)?,
    private val onToggleFavorite: ((Any) -> Unit)?,
    private val onClick: (Any) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, it: Int) {
        // The index must lie within the list, or the lookup throws.
        val item = items[it]
        PosterCard(
            title = label(item),
            imageUrl = imageUrl(item),
            cardWidth = cardWidth,
            cardHeight = cardHeight,
            isFavorite = isFavorite(item),
            badge = badge?.invoke(item),
            progress = progress?.invoke(item),
            onClick = { onClick(item) },
            onToggleFavorite = onToggleFavorite?.let { f -> { f(item) } },
        )
    }
}
