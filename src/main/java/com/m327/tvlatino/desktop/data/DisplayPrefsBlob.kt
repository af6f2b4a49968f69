/*
 * Holds display and playback preferences as one serializable value; every field has a default, so
 * stored data lacking a key still decodes.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

@Serializable
data class DisplayPrefsBlob(
    val timeZoneId: String = "",
    val livePreviewMode: LivePreviewMode = LivePreviewMode.AUTOMATIC,
    val aspect: PlayerAspect = PlayerAspect.FIT,
    val autoplayNext: Boolean = true,
    val preferredAudio: String = "auto",
    val preferredSubtitles: String = "off",
    val showWeather: Boolean = true,
)
