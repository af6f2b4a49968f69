package com.m327.tvlatino.desktop.ui.screens

internal object CategoryKey : (CatalogBrowserCategory) -> Any {
    /**
     * Builds the same string SelectCategory stores, so a row's key equals its selection value.
     */
    override fun invoke(category: CatalogBrowserCategory): Any = "category:${category.id}"
}
