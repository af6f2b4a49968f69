package com.m327.tvlatino.desktop.api

import kotlinx.serialization.Serializable

/** Cuenta del proveedor Xtream: auth 1 es aceptada; status dice si está activa. */
@Serializable
data class UserInfo(
    val auth: Int = 0,
    val status: String? = null,
    val exp_date: String? = null,
)

/** Datos del servidor con los que se arma la URL base de los streams. */
@Serializable
data class ServerInfo(
    val url: String? = null,
    val port: String? = null,
    val https_port: String? = null,
    val server_protocol: String? = null,
)

@Serializable
data class LiveStream(
    val stream_id: Int,
    val name: String = "",
    val stream_icon: String? = null,
    val epg_channel_id: String? = null,
    val category_id: String? = null,
)

@Serializable
data class VodStream(
    val stream_id: Int,
    val name: String = "",
    val stream_icon: String? = null,
    val category_id: String? = null,
    val container_extension: String? = null,
    val rating: String? = null,
    val added: String? = null,
)

@Serializable
data class SeriesItem(
    val series_id: Int,
    val name: String = "",
    val cover: String? = null,
    val category_id: String? = null,
    val rating: String? = null,
    val year: String? = null,
    val country: String? = null,
    val last_modified: String? = null,
)

@Serializable
data class Episode(
    val id: String,
    val title: String? = null,
    val container_extension: String? = null,
    val info: EpisodeInfo? = null,
)

/** Una entrada de la guía corta; title llega en base64, como en el protocolo Xtream. */
@Serializable
data class EpgListing(
    val title: String? = null,
    val start_timestamp: String? = null,
    val stop_timestamp: String? = null,
)

@Serializable
data class ShortEpgResponse(val epg_listings: List<EpgListing> = emptyList())
