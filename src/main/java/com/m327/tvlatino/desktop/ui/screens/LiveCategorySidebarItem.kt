/*
 * Renders the sidebar row for the all-channels entry, showing the total stream count and
 * highlighting it when the shared selection holds the all marker; clicking the row sets that
 * marker.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.api.LiveStream

class LiveCategorySidebarItem(
    private val allStreams: List<LiveStream>,
    private val selectedCategory: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        val size = allStreams.size
        val isSelected = selectedCategory.value == "__all__"
        LiveCategorySidebarRow(
            "Todos",
            size,
            isSelected,
            false,
            { selectedCategory.value = "__all__" },
            {}
        )
    }
}
