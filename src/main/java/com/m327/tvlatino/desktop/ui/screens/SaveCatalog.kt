/*
 * Saves the current catalog, then stores the cache's fetch time in UI state.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.MutableState
import com.m327.tvlatino.desktop.data.Catalog
import com.m327.tvlatino.desktop.data.CatalogCache
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun saveCatalog(
    catalogFlow: MutableStateFlow<Catalog>,
    catalogFetchedAt: MutableState<Long?>,
) {
    // Only the flow's value at call time is saved.
    CatalogCache.save(catalogFlow.value)
    catalogFetchedAt.value = CatalogCache.fetchedAtMillis()
}
