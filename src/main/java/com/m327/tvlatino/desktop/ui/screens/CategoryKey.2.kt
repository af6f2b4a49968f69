package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.VodStream

/**
 * Lazy list key for each category section.
 */
internal val CategoryKey: (Pair<Category, List<VodStream>>) -> String = { it -> "cat_" + it.first.category_id }
