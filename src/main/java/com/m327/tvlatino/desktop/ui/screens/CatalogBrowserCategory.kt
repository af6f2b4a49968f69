/*
 * Holds a category's id, name and count as an immutable data-class value.
 */
package com.m327.tvlatino.desktop.ui.screens

data class CatalogBrowserCategory(
    val id: String,
    val name: String,
    val count: Int
)
