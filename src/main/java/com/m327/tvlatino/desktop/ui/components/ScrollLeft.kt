/*
 * Scrolls a lazy list back with animation, launched in the given scope so invoking returns at
 * once.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollLeft(
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val cardWidth: Float,
) : () -> Unit {
    /**
     * Example: cardWidth 100 scrolls by -1500 pixels.
     */
    override fun invoke() {
        // Scrolls back by a fixed multiple of the card width.
        scope.launch { listState.animateScrollBy(-5 * cardWidth * 3f) }
    }
}
