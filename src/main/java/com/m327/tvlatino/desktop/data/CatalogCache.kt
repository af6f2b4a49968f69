package com.m327.tvlatino.desktop.data

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.VodStream
import java.io.File
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Caché persistente del catálogo IPTV entre sesiones, guardada como un
 * snapshot JSON en el directorio de la aplicación.
 */
object CatalogCache {

    @Serializable
    private data class Snapshot(
        val liveCategories: List<Category> = emptyList(),
        val liveStreams: List<LiveStream> = emptyList(),
        val vodCategories: List<Category> = emptyList(),
        val vodStreams: List<VodStream> = emptyList(),
        val seriesCategories: List<Category> = emptyList(),
        val series: List<SeriesItem> = emptyList(),
        // Cuándo se descargó el catálogo (epoch ms).
        val fetchedAt: Long = 0L,
    )

    private val json = Json {
        /**
         * Keys not in Snapshot are skipped instead of failing the whole decode.
         */
        ignoreUnknownKeys = true
        /**
         * Empty lists and a zero fetchedAt are left out of the JSON; the Snapshot defaults restore
         * them on decode.
         */
        encodeDefaults = false
        isLenient = true
    }

    private val file by lazy { File(Storage.appDir.also { it.mkdirs() }, "catalog.json") }

    // Un archivo ausente, demasiado pequeño, roto o incompatible devuelve null
    // en lugar de lanzar.
    fun load(): Catalog? = runCatching {
        // Files shorter than 16 bytes are treated as absent and never decoded.
        if (!file.exists() || file.length() < 16) return@runCatching null
        val s = json.decodeFromString<Snapshot>(file.readText(Charsets.UTF_8))
        // The per-category maps are not stored, so they are rebuilt here; streams with a null
        // category_id are grouped under the empty-string key.
        Catalog(
            liveCategories = s.liveCategories,
            liveStreams = s.liveStreams,
            vodCategories = s.vodCategories,
            vodStreams = s.vodStreams,
            seriesCategories = s.seriesCategories,
            series = s.series,
            vodByCategory = s.vodStreams.groupBy { it.category_id.orEmpty() },
            seriesByCategory = s.series.groupBy { it.category_id.orEmpty() },
            liveByCategory = s.liveStreams.groupBy { it.category_id.orEmpty() },
        )
    }.getOrNull()

    /** Cuándo se descargó la caché (epoch ms), o null si no existe o no es válida. */
    fun fetchedAtMillis(): Long? = runCatching {
        // A fetchedAt of 0, including a missing field, returns null.
        if (!file.exists() || file.length() < 16) null
        else json.decodeFromString<Snapshot>(file.readText(Charsets.UTF_8))
            .fetchedAt.takeIf { it > 0 }
    }.getOrNull()

    fun save(c: Catalog) {
        // Nunca persistir un catálogo vacío.
        if (c.liveStreams.isEmpty() && c.vodStreams.isEmpty() && c.series.isEmpty()) return
        runCatching {
            val snap = Snapshot(
                liveCategories = c.liveCategories,
                liveStreams = c.liveStreams,
                vodCategories = c.vodCategories,
                vodStreams = c.vodStreams,
                seriesCategories = c.seriesCategories,
                series = c.series,
                fetchedAt = System.currentTimeMillis(),
            )
            // Write errors are swallowed; a partly written file later fails to decode, so load
            // returns null.
            file.writeText(json.encodeToString(snap), Charsets.UTF_8)
        }
    }

    /**
     * Any error reading the size counts as 0.
     */
    fun sizeBytes(): Long = runCatching { if (file.exists()) file.length() else 0L }.getOrDefault(0L)

    /** Borra la caché del catálogo. */
    fun clear(): Boolean = runCatching { !file.exists() || file.delete() }.getOrDefault(false)
}
