/*
 * Serializable parental settings; hash defaults to null and hideAdult to true.
 */
package com.m327.tvlatino.desktop.data

import kotlinx.serialization.Serializable

@Serializable
data class ParentalBlob(val hash: String? = null, val hideAdult: Boolean = true)
