/*
 * Tests two screen helpers against small fixtures: filterCatalogItems, which narrows a movie list
 * by a selector string and a query, and ImageCache, which evicts posters from memory. The poster
 * test serves one PNG through LocalServer and loads it under two URLs. It then deletes the disk
 * copies and checks which URL is downloaded again. Memory is cleared before and after, so other
 * tests find no posters left over.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.LocalServer
import com.m327.tvlatino.desktop.api.VodStream
import com.m327.tvlatino.desktop.ui.components.ImageCache
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class CatalogBrowserTest {
    private val all = listOf(VodStream(1, "Girasol", category_id = "10"), VodStream(2, "Sol de Noche", category_id = "11"),
        VodStream(3, "Luna", category_id = "10"))

    /**
     * Runs the filter over the three fixture movies, reading each movie's category from
     * category_id. The favorites list matters only for the "favorites" selector.
     */
    private fun names(selected: String, query: String, favorites: List<VodStream> = emptyList()) =
        filterCatalogItems(all, favorites, selected, query, { it.category_id }, MovieName).map { it.name }

    @Test
    fun `the browser filters by category, by Mi lista and by the trimmed query`() {
        assertEquals(listOf("Girasol", "Luna"), names("category:10", ""))
        // The query " sol " is trimmed and matched ignoring case. Girasol stays, and Luna, also in
        // category 10, drops out. With "all", SOL matches both Girasol and Sol de Noche.
        assertEquals(listOf("Girasol"), names("category:10", " sol "))
        assertEquals(listOf("Girasol", "Sol de Noche"), names("all", "SOL"))
        assertEquals(listOf("Luna"), names("favorites", "", favorites = listOf(all[2])))
    }

    @Test
    fun `posters past the memory budget push out the least recently read`() = runBlocking {
        // Two 4000x4000 posters count 64 MB each, together past the 96 MB budget.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4000, 4000, BufferedImage.TYPE_INT_RGB), "png", it) }
        LocalServer.route("/poster") { LocalServer.Reply(200, png.toByteArray()) }
        ImageCache.clearMemory()
        ImageCache.load("${LocalServer.base}/poster/a.png", 4000)
        ImageCache.load("${LocalServer.base}/poster/b.png", 4000)
        // With the disk copies gone, a load can be answered only from memory, so the request log
        // after this shows exactly which poster was evicted.
        ImageCache.clearDisk()
        LocalServer.calls.clear()
        // The first one was dropped from memory, so it is downloaded again.
        ImageCache.load("${LocalServer.base}/poster/a.png", 4000)
        assertEquals(listOf("/poster/a.png"), LocalServer.calls.map { it.path })
        ImageCache.clearMemory()
        LocalServer.reset()
    }
}
