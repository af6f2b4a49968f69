/*
 * Turns an image URL into a Compose ImageBitmap by checking an in-memory map, then a cached file,
 * then an HTTP download. load checks memory without the mutex, then under it either returns a
 * stored bitmap or joins or starts a shared fetch. fetch reads a fresh disk file or downloads and
 * stores the bytes, then decodes and downscales them. load stores each non-null result in memory,
 * where the map's eviction hook keeps the total near the byte budget.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import javax.imageio.ImageIO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.skia.Image

/**
 * Image loader with three layers:
 *  1) In-memory LRU keyed by URL hash + target width, byte-budgeted with a 96 MB ceiling
 *     (each entry counted as width x height x 4 bytes).
 *  2) On-disk cache at ~/.m327/cache/images, sha1(url) as filename, 7-day TTL.
 *  3) HTTP download, decoded with [ImageIO] and downscaled to the target width before being
 *     turned into an [androidx.compose.ui.graphics.ImageBitmap]; if ImageIO can't decode the
 *     bytes, Skia's decoder is used instead.
 */
object ImageCache {

    /**
     * 96 MiB is 100,663,296 bytes; a 400x600 bitmap costs 960,000 bytes, so about 104 of them fit.
     */
    private const val MAX_BYTES = 96L * 1024 * 1024
    /**
     * A disk file whose last-modified time is more than 604,800,000 ms old is downloaded again.
     */
    private const val DISK_TTL_MS = 7L * 24 * 60 * 60 * 1000
    private const val CONNECT_TIMEOUT_MS = 8_000
    private const val READ_TIMEOUT_MS = 15_000

    /**
     * At most four fetches run at once, and the SupervisorJob keeps one failing fetch from
     * cancelling the others.
     */
    private val io = Dispatchers.IO.limitedParallelism(4)
    private val scope = CoroutineScope(SupervisorJob() + io)
    private val lock = Mutex()
    /**
     * Guarded by lock, so concurrent callers with the same URL and width await one shared fetch.
     */
    private val inFlight = HashMap<String, Deferred<ImageBitmap?>>()

    /**
     * Access order is on, so every read moves an entry to the end and iteration starts at the
     * least recently used one.
     */
    private val memory = object : LinkedHashMap<String, ImageBitmap>(128, 0.75f, true) {
        var bytes = 0L
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap>): Boolean {
            // The tally counts the new entry too, and the least recently read entries are dropped
            // until it is back within MAX_BYTES; the new entry itself stays.
            bytes = values.sumOf { sizeInBytes(it) }
            val oldest = entries.iterator()
            // Stopping at one entry keeps the newly inserted entry even if it alone exceeds the
            // budget.
            while (bytes > MAX_BYTES && size > 1) {
                bytes -= sizeInBytes(oldest.next().value)
                oldest.remove()
            }
            return false
        }
    }

    /**
     * For example, 400x300 gives 480,000 bytes.
     */
    private fun sizeInBytes(b: ImageBitmap): Long = b.width.toLong() * b.height * 4

    private fun cacheDir(): File =
        File(System.getProperty("user.home"), ".m327/cache/images").apply {
            if (!isDirectory) mkdirs()
        }

    /**
     * The URL's UTF-8 bytes become 40 lowercase hex characters, used as the disk file name and as
     * the memory key prefix.
     */
    private fun key(url: String): String {
        val digest = MessageDigest.getInstance("SHA-1")
            .digest(url.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    suspend fun load(url: String, targetWidth: Int = 400): ImageBitmap? {
        if (url.isBlank()) return null
        // Widths 200 and 400 of one URL are separate memory entries but share one disk file.
        val cacheKey = key(url) + "_$targetWidth"

        synchronized(memory) { memory[cacheKey] }?.let { return it }

        val deferred = lock.withLock {
            // Checked again under the lock because another caller may have stored the bitmap after
            // the first check.
            synchronized(memory) { memory[cacheKey] }?.let { return it }
            inFlight.getOrPut(cacheKey) {
                // runCatching turns fetch errors into a null result instead of a failed Deferred.
                scope.async { runCatching { fetch(url, targetWidth) }.getOrNull() }
            }
        }
        val result = try {
            deferred.await()
        } catch (c: CancellationException) {
            // Rethrown so that the caller's cancellation still propagates; any other error becomes
            // null.
            throw c
        } catch (e: Throwable) {
            null
        }
        // Every awaiting caller removes the entry, and a null result is never stored, so a later
        // load tries again.
        lock.withLock { inFlight.remove(cacheKey) }

        if (result != null) {
            synchronized(memory) {
                memory[cacheKey] = result
                memory.bytes = memory.values.sumOf { sizeInBytes(it) }
            }
        }
        return result
    }

    private fun fetch(url: String, targetWidth: Int): ImageBitmap? {
        val file = File(cacheDir(), key(url))
        val bytes = when {
            file.isFile && System.currentTimeMillis() - file.lastModified() < DISK_TTL_MS ->
                file.readBytes()
            else -> download(url)?.also { runCatching { file.writeBytes(it) } } ?: return null
        }

        val buffered = runCatching {
            ImageIO.read(ByteArrayInputStream(bytes))
        }.getOrNull()

        if (buffered != null) {
            // Scaling happens before conversion, so the memory entry is sized at the target width.
            return scaleToWidth(buffered, targetWidth).toComposeImageBitmap()
        }
        // ImageIO couldn't decode the bytes; fall back to Skia's decoder.
        return runCatching {
            // The Skia result is not scaled and keeps its full decoded size.
            Image.makeFromEncoded(bytes).toComposeImageBitmap()
        }.getOrNull()
    }

    private fun download(url: String): ByteArray? {
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", "M327Player-Windows")
            }
            if (conn.responseCode !in 200..299) return null
            conn.inputStream.use { it.readBytes() }
        } catch (_: Exception) {
            null
        } finally {
            conn?.disconnect()
        }
    }

    private fun scaleToWidth(source: BufferedImage, targetWidth: Int): BufferedImage {
        // Never scales up; a zero or negative target width returns the source unchanged.
        if (source.width <= targetWidth || targetWidth <= 0) return source
        val ratio = targetWidth.toDouble() / source.width
        // For example, 1200x800 at width 400 gives a ratio of 1/3 and a height of 266 after
        // truncation.
        val targetHeight = (source.height * ratio).toInt().coerceAtLeast(1)
        val out = BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_ARGB)
        val g = out.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY)
        g.drawImage(source, 0, 0, targetWidth, targetHeight, null)
        g.dispose()
        return out
    }

    fun clearMemory() {
        synchronized(memory) { memory.clear(); memory.bytes = 0 }
    }

    fun clearDisk() {
        // Only the directory's files are deleted, and any error is swallowed.
        runCatching { cacheDir().listFiles()?.forEach { it.delete() } }
    }
}
