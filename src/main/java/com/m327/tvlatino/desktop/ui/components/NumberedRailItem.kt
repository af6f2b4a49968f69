/*
 * Draws one entry of a ranked rail: it looks up the item at the given index and shows it as a
 * numbered poster card.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class NumberedRailItem<T>(
    private val ranked: List<T>,
    private val label: (T) -> String,
    private val imageUrl: (T) -> String?,
    private val cardWidth: Dp,
    private val cardHeight: Dp,
    private val onClick: (T) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, idx: Int) {
        val item = ranked[idx]
        // Rank is one-based, so idx 0 shows 1, and the click passes the item on.
        NumberedPosterCard(
            rank = idx + 1,
            title = label(item),
            imageUrl = imageUrl(item),
            width = cardWidth,
            height = cardHeight,
            onClick = { onClick(item) },
        )
    }
}
