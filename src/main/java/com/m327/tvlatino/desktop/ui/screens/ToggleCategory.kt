/*
 * Click handler that passes the category's id to the supplied toggle callback.
 */
package com.m327.tvlatino.desktop.ui.screens

internal class ToggleCategory(
    private val onToggleCategory: (String) -> Unit,
    private val cat: CatalogBrowserCategory,
) : () -> Unit {
    override fun invoke() {
        onToggleCategory(cat.id)
    }
}
