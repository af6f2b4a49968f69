/*
 * Renders a two-pane catalog browser. The left sidebar lists fixed entries followed by one row per
 * category. The right pane has a search field, a header, and then either the featured slot, an
 * empty message or a poster grid. The selection and the search text are saved per profileId and
 * title, and filterCatalogItems turns them into the remembered list the grid reads. The selection
 * is a plain string: "featured", "all", "favorites" or "category:" followed by a category id.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.ui.theme.BrandBlue
import com.m327.tvlatino.desktop.ui.theme.BrandPurple
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark

/**
 * Generic over the item type: every read of an item goes through the passed accessors, so T needs
 * no common interface. favoriteIds holds item ids and favoriteCategoryIds holds category ids, and
 * a match in either set puts an item under "Mi lista".
 */
@Composable
internal fun <T> CatalogCategoryBrowser(
    profileId: String,
    title: String,
    allItems: List<T>,
    categories: List<CatalogBrowserCategory>,
    itemId: (T) -> String,
    itemCategory: (T) -> String?,
    itemName: (T) -> String,
    imageUrl: (T) -> String?,
    favoriteIds: Set<String>,
    favoriteCategoryIds: Set<String>,
    onToggleFavorite: (T) -> Unit,
    onToggleCategory: (String) -> Unit,
    onOpen: (T) -> Unit,
    featured: @Composable () -> Unit,
) {
    // Both saved values are keyed by profileId and title, so switching profile or section restarts
    // them from their initializers instead of carrying the old selection over. The state object
    // itself is kept so sidebar entries can write the selection directly.
    val selected = rememberSaveable(profileId, title, init = CatalogSelectedInitializer)
    var selectedCategory by selected
    var query by rememberSaveable(profileId, title, init = CatalogQueryInitializer)

    // An item counts as a favorite if its own id is saved or its category is saved, so favoriting
    // a category pulls in every item of that category. The remember keys cover the data sets but
    // not the accessor lambdas.
    val favoriteItems = remember(allItems, favoriteIds, favoriteCategoryIds) {
        allItems.filter { item -> itemId(item) in favoriteIds || itemCategory(item) in favoriteCategoryIds }
    }
    // Turns the selection string into header text. A "category:" value whose id is not in
    // categories, or whose category has no name, falls back to "Categoría".
    val selectedLabel = when (selectedCategory) {
        "all" -> "Todos"
        "favorites" -> "Mi lista"
        "featured" -> "Destacados"
        else -> categories.firstOrNull { "category:${it.id}" == selectedCategory }?.name ?: "Categoría"
    }

    // Recomputed only when the data, the favorites, the selection or the query changes. "featured"
    // and "all" both yield the whole list, though the grid is not shown for "featured".
    val filteredItems = remember(allItems, favoriteItems, selectedCategory, query) {
        filterCatalogItems(allItems, favoriteItems, selectedCategory, query, itemCategory, itemName)
    }

    val gridState = rememberLazyGridState()
    // The last seen selection and query are saved next to the live ones. On first entry or after a
    // restore they are equal, so the effect leaves the restored scroll position alone and only a
    // real change resets it.
    var lastCategory by rememberSaveable(profileId, title) { mutableStateOf(selectedCategory) }
    var lastQuery by rememberSaveable(profileId, title) { mutableStateOf(query) }
    // Scroll back to the top when the category or the search text changes.
    LaunchedEffect(selectedCategory, query) {
        // Example: moving from "all" to "favorites" makes the values differ, so the grid jumps to
        // its first item; re-entering with the same saved values scrolls nothing.
        if (lastCategory != selectedCategory || lastQuery != query) {
            gridState.scrollToItem(0)
        }
        lastCategory = selectedCategory
        lastQuery = query
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Windows narrower than 900dp get a 220dp sidebar and wider ones get 270dp; the right
        // column takes the remaining width through weight(1f).
        val sidebarWidth = if (maxWidth < 900.dp) 220.dp else 270.dp
        Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.Top) {
            Surface(
                Modifier.width(sidebarWidth).fillMaxHeight(),
                color = SurfaceDark,
                border = BorderStroke(1.dp, Color.White.copy(alpha = 0.07f)),
            ) {
                Column(Modifier.fillMaxSize().padding(12.dp)) {
                    Text(
                        title,
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The three fixed entries come first, then the categories; weight(1f) lets
                    // this list scroll inside the space left under the title.
                    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        item {
                            FeaturedCategoryItem(selected)(this)
                        }
                        item {
                            AllCategoryItem(allItems, selected)(this)
                        }
                        item {
                            FavoritesCategoryItem(favoriteItems, selected)(this)
                        }
                        // Category rows pass count = null, so no count is drawn for them. A row is
                        // selected when the selection is "category:" plus its id, the same form
                        // filterCatalogItems strips.
                        items(categories, key = CategoryKey, contentType = NoItemKey) { category ->
                            CatalogCategoryRow(
                                name = category.name ?: "Categoría",
                                count = null,
                                selected = selectedCategory == "category:${category.id}",
                                favorite = category.id in favoriteCategoryIds,
                                onClick = remember(category) { SelectCategory(category, selected) },
                                onToggleFavorite = ToggleCategory(onToggleCategory, category),
                            )
                        }
                    }
                }
            }
            Column(Modifier.weight(1f).fillMaxHeight().padding(horizontal = 18.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Typing non-blank text switches the selection to "all", so a search always runs
                // over the whole catalog, not just the current category. Emptying the field by
                // typing keeps the selection unchanged, and the clear button only empties the
                // query.
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it; selectedCategory = if (it.isBlank()) selectedCategory else "all" },
                    modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                    placeholder = { Text("Buscar en $title") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Buscar") },
                    trailingIcon = { if (query.isNotBlank()) IconButton(onClick = { query = "" }) { Icon(Icons.Default.Clear, contentDescription = "Borrar") } },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                )
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        selectedLabel,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The count is hidden for "featured" because that view shows the featured
                    // slot, not filteredItems.
                    if (selectedCategory != "featured") {
                        Text("${filteredItems.size} títulos", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                    }
                }
                when {
                    // "featured" is checked first so its slot shows even when filteredItems is
                    // empty.
                    selectedCategory == "featured" -> Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) { featured() }
                    // The empty message tells an empty favorites list apart from a filter with no
                    // matches. Otherwise the grid uses adaptive columns of at least 150dp with
                    // 12dp gaps: a 688dp-wide grid fits (688 + 12) / (150 + 12) = 4 columns.
                    filteredItems.isEmpty() -> Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Text(
                            if (selectedCategory == "favorites") "Todavía no hay favoritos en esta sección." else "No hay títulos que coincidan.",
                            color = Color.White.copy(alpha = 0.65f),
                        )
                    }
                    else -> LazyVerticalGrid(
                        columns = GridCells.Adaptive(150.dp),
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        state = gridState,
                        contentPadding = PaddingValues(6.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        content = CatalogGridContent(filteredItems, itemId, itemName, imageUrl, favoriteIds, onOpen, onToggleFavorite),
                    )
                }
            }
        }
    }
}

/**
 * The items the grid shows: the selection ("favorites", "category:<id>" or everything), then the
 * search text.
 */
internal fun <T> filterCatalogItems(
    allItems: List<T>,
    favoriteItems: List<T>,
    selectedCategory: String,
    query: String,
    itemCategory: (T) -> String?,
    itemName: (T) -> String,
): List<T> {
    // "featured" and "all" fall through to the whole list. A "category:" selection keeps items
    // whose category equals the id after the prefix, so items with a null category never match.
    val base = when {
        selectedCategory == "favorites" -> favoriteItems
        selectedCategory.startsWith("category:") -> allItems.filter { itemCategory(it) == selectedCategory.removePrefix("category:") }
        else -> allItems
    }
    // The query is trimmed and matched case-insensitively anywhere in the name, so "  mat " finds
    // "Matrix". A blank query returns base unfiltered.
    return if (query.isBlank()) base else base.filter { itemName(it).contains(query.trim(), ignoreCase = true) }
}

/**
 * Draws one sidebar row. The count and the star button are each drawn only when their argument is
 * non-null, which is how callers choose the variant.
 */
@Composable
internal fun CatalogCategoryRow(
    name: String,
    count: Int?,
    selected: Boolean,
    favorite: Boolean = false,
    onClick: () -> Unit,
    onToggleFavorite: (() -> Unit)? = null,
) {
    // Unselected rows use a fully transparent gradient, so bg is always a Brush and one background
    // call serves both states.
    val bg = if (selected) Brush.horizontalGradient(listOf(BrandPurple, BrandBlue)) else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
    // clip comes before background and clickable, so both the fill and the press feedback follow
    // the 12dp rounded corners.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(bg).clickable(onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, end = 6.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Long names wrap up to three lines before being cut with an ellipsis.
        Text(
            name,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )
        if (count != null) {
            Text(count.toString(), color = Color.White.copy(alpha = 0.65f), fontSize = 10.sp, modifier = Modifier.padding(start = 6.dp))
        }
        if (onToggleFavorite != null) {
            // The star icon is 13dp inside a 28dp button. Its tint and description show whether
            // the category is already saved as a favorite.
            IconButton(onClick = onToggleFavorite, modifier = Modifier.size(28.dp)) {
                Icon(
                    Icons.Default.Star,
                    contentDescription = if (favorite) "Quitar categoría de favoritos" else "Guardar categoría en favoritos",
                    tint = if (favorite) Color(0xFFFFC857) else Color.White.copy(alpha = 0.30f),
                    modifier = Modifier.size(13.dp),
                )
            }
        }
    }
}
