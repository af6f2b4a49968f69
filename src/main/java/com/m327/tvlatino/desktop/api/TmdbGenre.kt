/*
 * Holds one genre as an id and name, decodable by kotlinx.serialization.
 */
package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable

@Serializable
data class TmdbGenre(val id: Int, val name: String)
