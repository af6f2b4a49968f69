/*
 * Keeps the adult PIN digest and the adult-hiding flag in a state flow that is loaded from storage
 * when the object is first used. Every change builds a new blob, writes it to storage and only
 * then publishes it.
 */
package com.m327.tvlatino.desktop.data

import java.security.MessageDigest

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Persists the optional adult PIN. Only an unsalted SHA-256 hex digest of the
 * PIN is stored, so no plain-text PIN ends up on disk.
 */
object ParentalControl {
    private const val FILE = "parental.json"

    private val _flow = MutableStateFlow(read())
    val flow = _flow.asStateFlow()

    private fun read(): ParentalBlob =
        Storage.read(FILE, ParentalBlob.serializer(), ParentalBlob())

    val pinSet: Boolean get() = !_flow.value.hash.isNullOrBlank()

    fun setPin(pin: String) {
        val b = _flow.value.copy(hash = sha(pin))
        Storage.write(FILE, ParentalBlob.serializer(), b); _flow.value = b
    }

    fun clearPin() {
        // Replacing the whole blob with a default one also returns hideAdult to its default, not
        // just the hash.
        val b = ParentalBlob()
        Storage.write(FILE, ParentalBlob.serializer(), b); _flow.value = b
    }

    var hideAdult: Boolean
        get() = _flow.value.hideAdult
        set(v) {
            val b = _flow.value.copy(hideAdult = v)
            Storage.write(FILE, ParentalBlob.serializer(), b); _flow.value = b
        }

    /**
     * With no PIN set the hash is null or blank, so it never equals a 64-character digest and this
     * returns false.
     */
    fun verify(pin: String): Boolean =
        sha(pin) == _flow.value.hash

    private fun sha(s: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        // Each byte becomes two lowercase hex digits, giving 64 characters; a byte of -1, for
        // example, becomes "ff".
        return md.digest(s.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
