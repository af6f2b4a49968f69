package com.m327.tvlatino.desktop.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

/** Acciones de player_api.php del proveedor Xtream-Codes. */
interface XtreamApi {
    @GET("player_api.php")
    suspend fun authenticate(@Query("username") user: String, @Query("password") pass: String): AuthResponse

    @GET("player_api.php?action=get_live_categories")
    suspend fun liveCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_live_streams")
    suspend fun liveStreams(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("category_id") categoryId: String?,
    ): List<LiveStream>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun vodCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun vodStreams(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("category_id") categoryId: String?,
    ): List<VodStream>

    @GET("player_api.php?action=get_series_categories")
    suspend fun seriesCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_series")
    suspend fun series(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("category_id") categoryId: String?,
    ): List<SeriesItem>

    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("series_id") seriesId: Int,
    ): JsonElement

    @GET("player_api.php?action=get_short_epg")
    suspend fun shortEpg(
        @Query("username") user: String, @Query("password") pass: String,
        @Query("stream_id") streamId: Int, @Query("limit") limit: Int,
    ): ShortEpgResponse
}

object XtreamClient {
    internal val json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    private val http = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /** Retrofit sobre la URL base del servidor (con o sin "/" final). */
    fun <T> retrofit(base: String, type: Class<T>): T = Retrofit.Builder()
        .baseUrl(base.trimEnd('/') + "/")
        .client(http)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(type)

    fun create(base: String): XtreamApi = retrofit(base, XtreamApi::class.java)

    fun buildLiveUrl(base: String, user: String, pass: String, streamId: Int): String =
        "${base.trimEnd('/')}/live/$user/$pass/$streamId.ts"

    fun buildVodUrl(base: String, user: String, pass: String, streamId: Int, ext: String): String =
        "${base.trimEnd('/')}/movie/$user/$pass/$streamId.$ext"

    fun buildSeriesEpisodeUrl(base: String, user: String, pass: String, episodeId: Int, ext: String): String =
        "${base.trimEnd('/')}/series/$user/$pass/$episodeId.$ext"
}
