/*
 * Shows a clear icon only while the shared query text is non-empty; pressing it empties that text.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearQueryButton(query: MutableState<String>) {
    if (query.value.isNotEmpty()) {
        // Emptying the state recomposes this function, which then drops the button.
        IconButton(onClick = { query.value = "" }, content = { Icon(Icons.Default.Clear, contentDescription = null) })
    }
}
