/*
 * Forwards to the catalog cache's fetch timestamp as a suspending call.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.CatalogCache

internal suspend fun fetchedAtMillis() = CatalogCache.fetchedAtMillis()
