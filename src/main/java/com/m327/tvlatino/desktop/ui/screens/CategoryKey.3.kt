package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.SeriesItem

private object CategoryKey : (Pair<Category, List<SeriesItem>>) -> String {
    /**
     * Key per category, e.g. id 7 gives scat_7; ids must be unique.
     */
    override fun invoke(it: Pair<Category, List<SeriesItem>>): String = "scat_${it.first.category_id}"
}
