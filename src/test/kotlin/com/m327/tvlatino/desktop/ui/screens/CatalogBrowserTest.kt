package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CatalogBrowserTest {
    private val all = listOf(VodStream(1, "Girasol", category_id = "10"), VodStream(2, "Sol de Noche", category_id = "11"),
        VodStream(3, "Luna", category_id = "10"))

    private fun names(selected: String, query: String, favorites: List<VodStream> = emptyList()) =
        filterCatalogItems(all, favorites, selected, query, { it.category_id }, MovieName).map { it.name }

    @Test
    fun `the browser filters by category, by Mi lista and by the trimmed query`() {
        assertEquals(listOf("Girasol", "Luna"), names("category:10", ""))
        assertEquals(listOf("Girasol"), names("category:10", " sol "))
        assertEquals(listOf("Girasol", "Sol de Noche"), names("all", "SOL"))
        assertEquals(listOf("Luna"), names("favorites", "", favorites = listOf(all[2])))
    }
}
