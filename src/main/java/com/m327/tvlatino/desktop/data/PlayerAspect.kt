package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

/**
 * Video aspect / scaling modes of the player.
 */
@Serializable
enum class PlayerAspect { FIT, ZOOM, FILL }
