/*
 * Holds the app language in a StateFlow that starts from the value stored in the JSON file. set
 * writes the choice to storage before updating the flow.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.Serializable

/** Persists the chosen [AppLanguage] in a small storage file ("language.json"). */
object LanguagePrefs {
    @Serializable private data class LanguageBlob(val language: AppLanguage = AppLanguage.ES)

    private const val FILE = "language.json"

    /**
     * Read once, when the object is first used. LanguageBlob() is passed as the default, and its
     * language is ES.
     */
    private val _flow = MutableStateFlow(
        Storage.read(FILE, LanguageBlob.serializer(), LanguageBlob()).language,
    )
    val flow: StateFlow<AppLanguage> = _flow.asStateFlow()

    fun set(language: AppLanguage) {
        Storage.write(FILE, LanguageBlob.serializer(), LanguageBlob(language))
        _flow.value = language
    }
}
