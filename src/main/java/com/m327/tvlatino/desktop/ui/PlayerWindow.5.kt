package com.m327.tvlatino.desktop.ui

import uk.co.caprica.vlcj.player.base.MediaPlayer
import java.io.File
import java.time.LocalTime
import java.util.concurrent.ConcurrentHashMap

// Map a track description to a sort key where lower is priority:
// 0 = Spanish, 1 = English, 2 = anything else.
private fun languagePriority(description: String): Int {
    val d = description.lowercase()
    val isSpanish = listOf("spanish", "español", "espanol", "esp", "spa", "[es]", "[es-")
        .any { d.contains(it) } || Regex("""\bes\b""").containsMatchIn(d)
    if (isSpanish) return 0
    val isEnglish = listOf("english", "ingles", "inglés", "eng", "[en]", "[en-")
        .any { d.contains(it) } || Regex("""\ben\b""").containsMatchIn(d)
    if (isEnglish) return 1
    return 2
}

private fun readAudioTracks(player: MediaPlayer): List<Pair<Int, String>> {
    val merged = LinkedHashMap<Int, String>()

    // Legacy API — also capture raw descriptions for diagnostics.
    val fromLegacy = mutableListOf<Triple<Int, String, String?>>()
    runCatching {
        @Suppress("DEPRECATION")
        val list = player.audio().trackDescriptions() ?: emptyList()
        list.forEach { td ->
            val id = td.id()
            val desc = td.description()
            fromLegacy.add(Triple(id, desc ?: "<null>", null))
            // Don't filter out id<0 - we want to log all for diagnostics. The
            // controlled filter below skips negatives but we still record them.
            if (id >= 0) merged[id] = desc?.takeIf { it.isNotBlank() } ?: "Pista $id"
        }
    }.onFailure {
        // An id of -99 marks a failed API call in the dump.
        fromLegacy.add(Triple(-99, "EXCEPTION: ${it.message}", null))
    }

    // MEDIA INFO API — add tracks the legacy API missed, enriching names with language.
    val fromInfo = mutableListOf<Triple<Int, String, String?>>()
    runCatching {
        val tracks = player.media().info()?.audioTracks() ?: emptyList()
        tracks.forEach { ti ->
            val id = ti.id()
            // Each getter is guarded on its own, so one failing field still leaves the track
            // usable.
            val desc = runCatching { ti.description() }.getOrNull()
            val lang = runCatching { ti.language() }.getOrNull()
            fromInfo.add(Triple(id, desc ?: "<null>", lang))
            if (id >= 0) {
                val d = desc?.takeIf { it.isNotBlank() }
                val l = lang?.takeIf { it.isNotBlank() }
                val name = when {
                    // Language is appended only when the description lacks it. "Stereo" with "es"
                    // gives "Stereo [es]", but "Español" with "es" stays "Español".
                    d != null && l != null && !d.contains(l, ignoreCase = true) -> "$d [$l]"
                    d != null -> d
                    l != null -> l
                    else -> "Pista $id"
                }
                // A real legacy description wins; the media-info name replaces only a missing
                // entry or the bare "Pista N" placeholder.
                if (merged[id].isNullOrBlank() || merged[id] == "Pista $id") merged[id] = name
                else if (!merged.containsKey(id)) merged[id] = name
            }
        }
    }.onFailure {
        fromInfo.add(Triple(-99, "EXCEPTION: ${it.message}", null))
    }

    // Diagnostic dump to file. Logs only when the track count for this mrl
    // changed since the last dump.
    runCatching {
        val mrl = player.media().info()?.mrl() ?: "<no-mrl>"
        val key = mrl
        // A missing entry counts as -1, so the first read of an mrl always dumps. The count
        // includes any -99 failure rows, so a new failure also triggers a dump.
        val changed = (fromLegacy.size + fromInfo.size) !=
            (loggedAudioForUrl[key] ?: -1)
        if (changed) {
            loggedAudioForUrl[key] = fromLegacy.size + fromInfo.size
            debugLog("AUDIO mrl=$mrl")
            debugLog("  legacy trackDescriptions (${fromLegacy.size}):")
            fromLegacy.forEach { (id, d) ->
                debugLog("    id=$id desc=\"$d\"")
            }
            debugLog("  info.audioTracks (${fromInfo.size}):")
            fromInfo.forEach { (id, d, l) ->
                debugLog("    id=$id desc=\"$d\" lang=\"${l ?: ""}\"")
            }
            debugLog("  merged (${merged.size}): ${merged.entries.map { "${it.key}=${it.value}" }}")
        }
    }

    // Insertion order puts legacy tracks first, then tracks found only in media info.
    return merged.entries.map { it.key to it.value }
}

// Track count last dumped per mrl.
private val loggedAudioForUrl = ConcurrentHashMap<String, Int>()

private fun debugLog(line: String) {
    // Logging failures are swallowed, so writing diagnostics can never break track reading.
    runCatching {
        val tag = LocalTime.now().toString()
        val appData = System.getenv("APPDATA") ?: System.getProperty("user.home")
        val dir = File(appData, "M327 Player")
        dir.mkdirs()
        val log = File(dir, "tracks-debug.log")
        log.appendText("[$tag] $line\n")
    }
}

private fun readSubtitleTracks(player: MediaPlayer): List<Pair<Int, String>> {
    // "Desactivado" is seeded first so the off option always leads the list. A legacy -1 entry is
    // skipped so it cannot replace this label.
    val merged = linkedMapOf<Int, String>(-1 to "Desactivado")

    // Legacy API — use whatever it reports, skipping the disabled entry (-1).
    runCatching {
        @Suppress("DEPRECATION")
        val list = player.subpictures().trackDescriptions() ?: emptyList()
        list.forEach { td ->
            val id = td.id()
            if (id != -1) {
                merged[id] = td.description()?.takeIf { it.isNotBlank() } ?: "Pista $id"
            }
        }
    }

    // MEDIA INFO API — fills in missing or placeholder names, enriched with language.
    runCatching {
        val tracks = player.media().info()?.textTracks() ?: emptyList()
        tracks.forEach { ti ->
            val id = ti.id()
            if (id >= 0) {
                val desc = runCatching { ti.description() }.getOrNull()?.takeIf { it.isNotBlank() }
                val lang = runCatching { ti.language() }.getOrNull()?.takeIf { it.isNotBlank() }
                val name = when {
                    desc != null && lang != null && !desc.contains(lang, ignoreCase = true) -> "$desc [$lang]"
                    desc != null -> desc
                    lang != null -> lang
                    else -> "Pista $id"
                }
                if (merged[id].isNullOrBlank() || merged[id] == "Pista $id") merged[id] = name
                else if (!merged.containsKey(id)) merged[id] = name
            }
        }
    }

    return merged.entries.map { it.key to it.value }
}
