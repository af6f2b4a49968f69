/*
 * Keeps display and playback preferences in one state flow that is seeded from storage when the
 * object is first used. Each setter copies the current blob with one field changed and hands it to
 * update, which saves it and then publishes it.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Display/playback preferences persisted to display-preferences.json. */
object DisplayPrefs {
    private const val FILE = "display-preferences.json"
    private val serializer = DisplayPrefsBlob.serializer()

    /**
     * The read runs once, at object initialization, and passes a default blob as the fallback.
     */
    private val _flow = MutableStateFlow(Storage.read(FILE, serializer, DisplayPrefsBlob()))
    val flow: StateFlow<DisplayPrefsBlob> = _flow.asStateFlow()

    fun setTimeZone(id: String) {
        update(_flow.value.copy(timeZoneId = id))
    }

    fun setLivePreviewMode(mode: LivePreviewMode) {
        update(_flow.value.copy(livePreviewMode = mode))
    }

    fun setAspect(value: PlayerAspect) {
        update(_flow.value.copy(aspect = value))
    }

    fun setAutoplayNext(value: Boolean) {
        update(_flow.value.copy(autoplayNext = value))
    }

    fun setPreferredAudio(value: String) {
        update(_flow.value.copy(preferredAudio = value))
    }

    fun setPreferredSubtitles(value: String) {
        update(_flow.value.copy(preferredSubtitles = value))
    }

    fun setShowWeather(value: Boolean) {
        update(_flow.value.copy(showWeather = value))
    }

    /**
     * Storage is written before the flow is set, so if the write throws, subscribers keep the
     * previous value.
     */
    private fun update(value: DisplayPrefsBlob) {
        Storage.write(FILE, serializer, value)
        _flow.value = value
    }
}
