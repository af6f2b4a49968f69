/*
 * Resolves server base URLs from a remote JSON config, falling back to the last good copy on disk
 * and then a fixed list. Each successful fetch overwrites the cache before selection, so the cache
 * mirrors the newest good response. findWorking() logs in to each candidate and returns the first
 * active one. Network and file errors never propagate.
 */
package com.m327.tvlatino.desktop.api

import com.m327.tvlatino.desktop.data.Storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Lista de servidores obtenida de la configuración remota. Si no responde, cae a la caché local
 * y, en último caso, al fallback.
 */
object ServerConfig {
    /**
     * The system property overrides the config endpoint.
     */
    private val CONFIG_URL = System.getProperty("m327.configUrl", "https://config.example/api/app-config")
    // Servidores de último recurso.
    internal val fallback = System.getProperty("m327.fallbackServers")?.split(',')
        ?: listOf("http://server1.example", "http://203.0.113.10:80")

    /**
     * Unknown keys and loose JSON in the remote config do not fail the decode.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val http = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()
    /**
     * This is a getter, so the path is rebuilt from Storage.appDir on every access.
     */
    private val cacheFile get() = File(Storage.appDir, "servers.json")

    /**
     * Every list defaults to empty, so a response that lacks a key still decodes.
     */
    @Serializable
    private data class ServerGroups(
        val servers: List<String> = emptyList(),
        val serversPro: List<String> = emptyList(),
        val serversRegular: List<String> = emptyList(),
    )

    /** Lista para este tipo de servicio: "m327_pro" usa serversPro, "m327" serversRegular y el resto servers. */
    suspend fun servers(serviceType: String = "xtream"): List<String> = withContext(Dispatchers.IO) {
        // 1) remoto (SIEMPRE el más reciente)
        fetchRemote()?.let { g ->
            saveCache(g)
            // An empty selection does not return here but continues to the cache step.
            val sel = select(g, serviceType).map(::normalize); if (sel.isNotEmpty()) return@withContext sel
        }
        // 2) caché de la última respuesta remota exitosa
        val groups = loadCache()
        val sel = select(groups, serviceType).map(::normalize)
        if (sel.isNotEmpty()) return@withContext sel
        // 3) último recurso
        fallback
    }

    /** Devuelve el primer servidor que autentica con cuenta activa; hace dos pasadas con una pausa entre ellas. */
    suspend fun findWorking(user: String, pass: String, serviceType: String = "xtream"): String? {
        val bases = servers(serviceType)
        // The 450 ms pause runs only after the first pass, so total failure costs two login
        // attempts per server.
        repeat(2) { attempt ->
            for (base in bases) {
                val r = runCatching {
                    XtreamClient.create(base).authenticate(user, pass)
                }.getOrNull()
                // Both conditions must hold, auth exactly 1 and status "Active" ignoring case, and
                // a failed call gives false.
                val ok = r?.user_info?.auth == 1 && r?.user_info?.status.equals("Active", true)
                if (ok) return base
            }
            if (attempt == 0) delay(450)
        }
        return null
    }

    /**
     * For example, "m327_pro" with an empty serversPro and servers [a, b] yields [a, b].
     */
    private fun select(groups: ServerGroups, serviceType: String): List<String> = when (serviceType) {
        "m327_pro" -> groups.serversPro.ifEmpty { groups.servers }
        "m327" -> groups.serversRegular.ifEmpty { groups.servers }
        else -> groups.servers
    }

    private fun fetchRemote(): ServerGroups? = runCatching {
        val req = Request.Builder().url(CONFIG_URL)
            .header("User-Agent", "M327Player-Windows/1.7.32")
            .build()
        // use closes the response even when a non-2xx status throws, and runCatching turns that
        // into null.
        http.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) error("HTTP ${resp.code}")
            json.decodeFromString<ServerGroups>(resp.body.string())
        }
    }.getOrNull()

    private fun saveCache(groups: ServerGroups): Boolean? = runCatching {
        cacheFile.parentFile?.mkdirs()
        // A failed write to the .tmp sibling leaves the existing cache untouched.
        val tmp = File(cacheFile.parentFile, cacheFile.name + ".tmp")
        tmp.writeText(json.encodeToString(ServerGroups.serializer(), groups))
        if (cacheFile.exists()) cacheFile.delete(); tmp.renameTo(cacheFile)
    }.getOrNull()

    /**
     * A missing or unreadable cache yields empty groups, sending servers() to the fallback.
     */
    private fun loadCache(): ServerGroups = runCatching {
        json.decodeFromString<ServerGroups>(cacheFile.readText())
    }.getOrElse { ServerGroups() }

    private fun normalize(url: String): String = url.trim().trimEnd('/')
}
