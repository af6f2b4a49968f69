/*
 * Three live-preview modes, serializable with kotlinx.serialization.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

@Serializable
enum class LivePreviewMode { AUTOMATIC, MANUAL, OFF }
