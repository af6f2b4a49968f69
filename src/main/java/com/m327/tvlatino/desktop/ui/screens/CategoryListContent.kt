/*
 * Builds the content of the category list as a lambda on a lazy-list scope. The lambda emits one
 * clickable row per category and compares each category_id with selectedId to pick the text color
 * and weight. Clicking a row only passes that row's id to onSelect, so the caller holds the
 * selection and must pass the new id back for the highlight to move.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.ui.theme.BrandOrange

/** Contenido de la lista del panel de filtro: una fila por categoria; la seleccionada se resalta. */
private fun CategoryListContent(
    categories: List<Category>,
    selectedId: String?,
    onSelect: (String) -> Unit,
): LazyListScope.() -> Unit {
    // The three arguments are captured here, and nothing is emitted until a lazy list runs this
    // lambda on its own scope.
    return {
        items(categories) { cat ->
            val isSel = cat.category_id == selectedId
            Row(
                Modifier.fillMaxWidth()
                    .clickable { onSelect(cat.category_id) }
                    .padding(horizontal = 18.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f makes the text fill the row, and long names are cut to one line with
                // an ellipsis after the flag prefix and two spaces.
                Text(
                    "${cat.category_name.flagForCategoryName()}  ${cat.category_name}",
                    Modifier.weight(1f),
                    color = if (isSel) BrandOrange else Color.White,
                    fontSize = 13.sp,
                    fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
            }
        }
    }
}
