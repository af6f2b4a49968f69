/*
 * Loads the cached catalog by forwarding to the catalog cache.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.data.CatalogCache

internal suspend fun loadCachedCatalog() = CatalogCache.load()
