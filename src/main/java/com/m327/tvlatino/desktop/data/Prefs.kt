/*
 * Keeps a list of saved credential profiles and tracks which one is active, persisting both
 * through Storage and exposing them as two StateFlows. The profile book is loaded once, when the
 * object is first used. If no profiles are stored, it is built from the older single-credential
 * file. Every mutating method writes to Storage first and then updates the flows. The
 * single-credential file follows the active profile.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable

/**
 * Persiste las credenciales en archivos JSON (vía [Storage]), expuestas como [StateFlow]
 * para que la UI reaccione a cambios.
 */
object Prefs {
    private const val FILE = "credentials.json"
    private const val PROFILES_FILE = "profiles.json"
    private val SER = Credentials.serializer().nullable
    /** Perfiles guardados y el id del perfil activo. */
    @Serializable private data class ProfileBook(
        val activeId: String? = null,
        val profiles: List<Credentials> = emptyList(),
    )
    private val BOOK_SER = ProfileBook.serializer()

    private fun initialBook(): ProfileBook {
        val loaded = Storage.read(PROFILES_FILE, BOOK_SER, ProfileBook())
        /**
         * A file that exists but holds an empty profile list still falls through to the migration
         * below.
         */
        if (loaded.profiles.isNotEmpty()) return loaded

        // Migración: sin perfiles guardados se toma la credencial activa suelta del archivo antiguo.
        val legacy = Storage.read(FILE, SER, null)
        if (legacy == null) return loaded
        /**
         * The legacy credential becomes both the only profile and the active one, and is written
         * back so migration runs once.
         */
        val migrated = ProfileBook(legacy.id, listOf(legacy))
        Storage.write(PROFILES_FILE, BOOK_SER, migrated)
        return migrated
    }

    private val initial = initialBook()
    private val _profiles = MutableStateFlow(initial.profiles)
    val profiles: StateFlow<List<Credentials>> = _profiles.asStateFlow()
    /**
     * The active credential is null when activeId is null or matches no saved profile.
     */
    private val _credentials = MutableStateFlow(
        initial.profiles.firstOrNull { it.id == initial.activeId },
    )
    val credentials: StateFlow<Credentials?> = _credentials.asStateFlow()

    fun save(c: Credentials) {
        // The saved profile moves to the front, replacing any entry with the same id, and the list
        // is capped at 12. Saving a 13th distinct profile therefore drops the last one.
        val profiles = (listOf(c) + _profiles.value.filterNot { it.id == c.id }).take(12)
        Storage.write(PROFILES_FILE, BOOK_SER, ProfileBook(c.id, profiles))
        Storage.write(FILE, SER, c)
        _profiles.value = profiles
        _credentials.value = c
    }

    fun activate(id: String): Boolean {
        val profile = _profiles.value.firstOrNull { it.id == id } ?: return false
        Storage.write(PROFILES_FILE, BOOK_SER, ProfileBook(id, _profiles.value))
        Storage.write(FILE, SER, profile)
        _credentials.value = profile
        return true
    }

    fun update(profile: Credentials) {
        val updated = _profiles.value.map { if (it.id == profile.id) profile else it }
        // The active id is reused so editing a profile never changes which profile is active.
        val activeId = _credentials.value?.id
        Storage.write(PROFILES_FILE, BOOK_SER, ProfileBook(activeId, updated))
        if (activeId == profile.id) Storage.write(FILE, SER, profile)
        _profiles.value = updated
        if (activeId == profile.id) _credentials.value = profile
    }

    fun remove(id: String) {
        val rest = _profiles.value.filterNot { it.id == id }
        // This is null when the removed profile was active or none was active, which leaves no
        // active profile.
        val active = _credentials.value?.takeIf { it.id != id }
        Storage.write(PROFILES_FILE, BOOK_SER, ProfileBook(active?.id, rest))
        // The single-credential file mirrors the active profile, so it is emptied with it.
        if (active == null) Storage.write(FILE, SER, null)
        _profiles.value = rest
        _credentials.value = active
    }

    fun clear() {
        Storage.write(FILE, SER, null)
        // Clearing drops only the active id; the saved profiles stay.
        Storage.write(PROFILES_FILE, BOOK_SER, ProfileBook(null, _profiles.value))
        _credentials.value = null
    }
}
