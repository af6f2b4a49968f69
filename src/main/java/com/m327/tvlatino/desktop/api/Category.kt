/*
 * Serializable category record holding an id and a name.
 */
package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class Category(
    val category_id: String,
    val category_name: String,
    val parent_id: JsonElement? = null,
)
