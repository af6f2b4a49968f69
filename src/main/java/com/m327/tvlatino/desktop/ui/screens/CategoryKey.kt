/*
 * Builds lazy list keys for category rows and sections; each list uses its own string prefix
 * before the category id.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream

internal object CategoryKey : (CatalogBrowserCategory) -> Any {
    /**
     * Same text that SelectCategory stores in the selection state, e.g. id 7 gives "category:7".
     */
    override fun invoke(category: CatalogBrowserCategory): Any = "category:${category.id}"
}

/**
 * Lazy list key for each category section of the movies tab.
 */
internal val MoviesCategoryKey: (Pair<Category, List<VodStream>>) -> String = { "cat_" + it.first.category_id }

internal object SeriesCategoryKey : (Pair<Category, List<SeriesItem>>) -> String {
    override fun invoke(entry: Pair<Category, List<SeriesItem>>): String = "scat_${entry.first.category_id}"
}
