/*
 * Builds lazy grid content for a filtered list of any item type, drawing a poster and a caption
 * row with a favorite heart for each item. The class is itself a function of LazyGridScope, so it
 * can be passed wherever grid content is expected. The supplied accessor functions give each
 * item's id, name and image URL. Favorite state is read only from the favoriteIds set given at
 * construction, and toggling only invokes the callback without changing that set.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.ui.components.PosterCard

internal class CatalogGridContent<T>(
    private val filtered: List<T>,
    private val itemId: (T) -> String,
    private val itemName: (T) -> String,
    private val imageUrl: (T) -> String?,
    private val favoriteIds: Set<String>,
    private val onOpen: (T) -> Unit,
    private val onToggleFavorite: (T) -> Unit
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        // Keying by itemId keeps each cell's state attached to its item when filtering reorders
        // the list, so ids must be unique within filtered.
        scope.items(
            filtered,
            key = { itemId(it) },
            contentType = NoContentType
        ) { item ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The poster is 146 by 219 dp, a 2:3 ratio; a click opens the item and a long
                // press toggles its favorite.
                PosterCard(
                    itemName(item),
                    imageUrl(item),
                    146.dp,
                    219.dp,
                    favoriteIds.contains(itemId(item)),
                    onClick = { onOpen(item) },
                    onLongClick = { onToggleFavorite(item) }
                )

                // The 146 dp width matches the poster so the caption sits under it, and the 42 dp
                // minimum keeps one-line and two-line titles at the same cell height.
                Row(
                    modifier = Modifier.width(146.dp).heightIn(min = 42.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title whatever width the 28 dp heart leaves, with
                    // anything beyond two lines ellipsized.
                    Text(
                        text = itemName(item),
                        color = Color.White,
                        fontSize = 11.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )

                    // Calls the same toggle as the poster's long press.
                    IconButton(
                        onClick = { onToggleFavorite(item) },
                        modifier = Modifier.size(28.dp)
                    ) {
                        // Filled heart for favorites, outline otherwise
                        Icon(
                            imageVector = if (favoriteIds.contains(itemId(item))) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
