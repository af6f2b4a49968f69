package com.m327.tvlatino.desktop.api

import com.m327.tvlatino.desktop.data.Storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Current-weather + detected location as a single snapshot so the
 * home clock can show e.g. "City, ST · 73° Nublado" and refresh on a quiet
 * interval. No API key (ipapi / ipwho.is IP geolocation → Open-Meteo current
 * conditions + WMO weather_code).
 *
 * Cached in memory and on disk so the clock has something to show immediately
 * on launch (and to fall back on if a fetch fails). Every network call is
 * best-effort; a failed fetch leaves the previous snapshot in place.
 * Fahrenheit throughout.
 */
object WeatherClient {
    /** line = the display string; updatedAt = last fetch epoch millis; code = WMO weather code. */
    data class Snapshot(val line: String, val updatedAt: Long, val code: Int = 0)

    /**
     * 45 × 60 × 1000 = 2,700,000 ms.
     */
    private const val TTL_MS = 45L * 60L * 1000L
    private val json = Json { ignoreUnknownKeys = true }
    private val http = OkHttpClient.Builder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()

    /**
     * Must stay above `memory`, because object properties initialize in order and loadFromDisk
     * reads `file` while `memory` is being set.
     */
    private val file = File(Storage.appDir, "weather.json")

    /**
     * Seeded from disk when the object first loads, so cached() can return the last saved snapshot
     * before any fetch.
     */
    @Volatile
    private var memory: Snapshot? = loadFromDisk()

    /** Latest snapshot available right now (may be null on first ever run). */
    fun cached(): Snapshot? = memory

    /** True if the cached snapshot is recent enough to skip a network call. */
    fun isFresh(snapshot: Snapshot?): Boolean =
        snapshot != null && System.currentTimeMillis() - snapshot.updatedAt < TTL_MS

    /**
     * Fetch fresh weather, update memory + disk, and return the new snapshot
     * (or null if every step failed). `spanish` localizes the condition word.
     */
    suspend fun refresh(spanish: Boolean): Snapshot? = withContext(Dispatchers.IO) {
        runCatching {
            // Returning null here leaves `memory` and the file untouched, so the previous snapshot
            // stays.
            val place = locate() ?: return@runCatching null
            val current = currentTemp(place.lat, place.lon) ?: return@runCatching null
            val condition = describe(current.code, spanish)
            val where = listOfNotNull(place.city, place.region).joinToString(", ")
            val deg = round(current.temperature)
            // Without city or region, the line is just e.g. "73° Nublado".
            val line = if (where.isBlank()) "$deg° $condition" else "$where · $deg° $condition"
            val snap = Snapshot(line, System.currentTimeMillis(), current.code)
            memory = snap
            // On-disk format is three lines: epoch millis, display line, WMO code. loadFromDisk
            // parses this layout. A failed write still returns the new snapshot.
            runCatching { file.writeText("${snap.updatedAt}\n${snap.line}\n${snap.code}") }
            snap
        }.getOrNull()
    }

    private data class Place(val city: String?, val region: String?, val lat: Double, val lon: Double)
    private data class Temp(val temperature: Double, val code: Int)

    /**
     * Whole degrees with no decimals, e.g. 72.5 gives "73".
     */
    private fun round(value: Double): String = String.format("%.0f", value)

    private fun get(url: String): String? = runCatching {
        val request = Request.Builder().url(url).header("User-Agent", "M327Player-Windows").build()
        /**
         * Non-2xx responses yield null. `use` closes the response either way.
         */
        http.newCall(request).execute().use { if (it.isSuccessful) it.body.string() else null }
    }.getOrNull()

    private fun locate(): Place? {
        // Primary: ipapi.co.
        get(System.getProperty("m327.ipapiUrl", "https://ipapi.co/json/"))?.let { body ->
            val o = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
            // A failed or unparseable ipapi response falls through to ipwho.is instead of
            // returning.
            val lat = o?.get("latitude")?.jsonPrimitive?.doubleOrNull
            val lon = o?.get("longitude")?.jsonPrimitive?.doubleOrNull
            if (lat != null && lon != null) {
                val city = o?.get("city")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                val region = o?.get("region_code")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                return Place(city, region, lat, lon)
            }
        }
        // Fallback: ipwho.is.
        val body = get(System.getProperty("m327.ipwhoUrl", "https://ipwho.is/")) ?: return null
        val o = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull() ?: return null
        // ipwho.is signals lookup failure with success=false. Content compares the primitive's
        // text, so a JSON boolean matches the string.
        if (o["success"]?.jsonPrimitive?.content == "false") return null
        val lat = o["latitude"]?.jsonPrimitive?.doubleOrNull ?: return null
        val lon = o["longitude"]?.jsonPrimitive?.doubleOrNull ?: return null
        val city = o["city"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
        val region = o["region_code"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
        return Place(city, region, lat, lon)
    }

    private fun currentTemp(lat: Double, lon: Double): Temp? {
        // Ask Open-Meteo for °F directly.
        val url = System.getProperty("m327.weatherUrl", "https://api.open-meteo.com/v1/forecast") +
            "?latitude=$lat&longitude=$lon" +
            "&current=temperature_2m,weather_code&temperature_unit=fahrenheit&timezone=auto"
        val body = get(url) ?: return null
        val o = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull() ?: return null
        val current = o["current"]?.jsonObject ?: return null
        val temp = current["temperature_2m"]?.jsonPrimitive?.doubleOrNull ?: return null
        // A missing or non-integer code becomes 0.
        val code = current["weather_code"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
        return Temp(temp, code)
    }

    private fun describe(code: Int, spanish: Boolean): String = when (code) {
        0 -> if (spanish) "Despejado" else "Clear"
        1 -> if (spanish) "Mayormente despejado" else "Mostly clear"
        2 -> if (spanish) "Parcialmente nublado" else "Partly cloudy"
        3 -> if (spanish) "Nublado" else "Cloudy"
        45, 48 -> if (spanish) "Niebla" else "Fog"
        in 51..57 -> if (spanish) "Llovizna" else "Drizzle"
        in 61..67 -> if (spanish) "Lluvia" else "Rain"
        in 71..77 -> if (spanish) "Nieve" else "Snow"
        in 80..82 -> if (spanish) "Chubascos" else "Showers"
        85, 86 -> if (spanish) "Nevadas" else "Snow showers"
        95 -> if (spanish) "Tormenta" else "Thunderstorm"
        96, 99 -> if (spanish) "Tormenta con granizo" else "Thunderstorm with hail"
        else -> if (spanish) "Clima" else "Weather"
    }

    private fun loadFromDisk(): Snapshot? = runCatching {
        if (!file.isFile) return null
        val lines = file.readLines()
        // Anything shorter than timestamp plus line is treated as no cache.
        if (lines.size < 2) return null
        val ts = lines[0].toLongOrNull() ?: return null
        // The code line is optional and defaults to 0, so a two-line file still loads.
        Snapshot(lines[1], ts, lines.getOrNull(2)?.toIntOrNull() ?: 0)
    }.getOrNull()
}
