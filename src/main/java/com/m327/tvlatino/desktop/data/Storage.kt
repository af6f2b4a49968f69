package com.m327.tvlatino.desktop.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.File

/** Archivos JSON de la aplicación: APPDATA en Windows, ~/.config en el resto. */
object Storage {
    val appDir: File = System.getProperty("m327.appDir")?.let(::File)
        ?: File(System.getenv("APPDATA") ?: "${System.getProperty("user.home")}/.config", "M327 Player")

    private val json = Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true }

    /** El contenido de [name], o [default] si falta o no se puede leer. */
    fun <T> read(name: String, serializer: KSerializer<T>, default: T): T = runCatching {
        json.decodeFromString(serializer, File(appDir, name).readText(Charsets.UTF_8))
    }.getOrDefault(default)

    /** Escribe en un temporal y lo mueve encima, para no dejar nunca un archivo a medias. */
    fun <T> write(name: String, serializer: KSerializer<T>, value: T) {
        appDir.mkdirs()
        val tmp = File(appDir, "$name.tmp")
        tmp.writeText(json.encodeToString(serializer, value), Charsets.UTF_8)
        java.nio.file.Files.move(
            tmp.toPath(), File(appDir, name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
        )
    }
}
