package com.m327.tvlatino.desktop.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

private val imageBase: String get() = System.getProperty("m327.tmdbImageUrl", "https://image.tmdb.org/t/p/")

private fun image(path: String?, size: String): String? =
    path?.takeIf { it.isNotBlank() }?.let { "${imageBase.trimEnd('/')}/$size$it" }

/** Película o serie de una lista de TMDB (trending, búsqueda). */
@Serializable
data class TmdbItem(
    val id: Int,
    val title: String? = null,
    val name: String? = null,
    @SerialName("media_type") val mediaType: String? = null,
    val overview: String? = null,
    @SerialName("poster_path") val posterPath: String? = null,
    @SerialName("backdrop_path") val backdropPath: String? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
) {
    val displayTitle: String get() = title ?: name ?: ""
    fun backdropUrl(size: String = "w1280"): String? = image(backdropPath, size)
    fun posterUrl(size: String = "w342"): String? = image(posterPath, size)
}

@Serializable
data class TmdbPage(val results: List<TmdbItem> = emptyList())

@Serializable
data class TmdbCast(
    val name: String,
    val character: String? = null,
    @SerialName("profile_path") val profilePath: String? = null,
    val order: Int? = null,
) {
    fun profileUrl(size: String = "w185"): String? = image(profilePath, size)
}

@Serializable
data class TmdbCrew(val name: String, val job: String? = null)

@Serializable
data class TmdbCredits(val cast: List<TmdbCast> = emptyList(), val crew: List<TmdbCrew> = emptyList())

@Serializable
data class TmdbMovieDetails(
    val id: Int,
    val title: String? = null,
    val overview: String? = null,
    val runtime: Int? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
    val genres: List<TmdbGenre>? = null,
    val credits: TmdbCredits? = null,
    @SerialName("backdrop_path") val backdropPath: String? = null,
) {
    fun backdropUrl(size: String = "w1280"): String? = image(backdropPath, size)
}

@Serializable
data class TmdbTvDetails(
    val id: Int,
    val name: String? = null,
    val overview: String? = null,
    @SerialName("first_air_date") val firstAirDate: String? = null,
    @SerialName("number_of_seasons") val numberOfSeasons: Int? = null,
    @SerialName("vote_average") val voteAverage: Double? = null,
    val genres: List<TmdbGenre>? = null,
    val credits: TmdbCredits? = null,
    @SerialName("backdrop_path") val backdropPath: String? = null,
) {
    fun backdropUrl(size: String = "w1280"): String? = image(backdropPath, size)
}

interface TmdbApi {
    @GET("trending/{type}/{window}")
    suspend fun trending(
        @Path("type") type: String, @Path("window") window: String,
        @Query("api_key") apiKey: String, @Query("language") language: String = "es-MX",
    ): TmdbPage

    @GET("search/movie")
    suspend fun searchMovie(@Query("api_key") apiKey: String, @Query("query") query: String): TmdbPage

    @GET("search/tv")
    suspend fun searchTv(@Query("api_key") apiKey: String, @Query("query") query: String): TmdbPage

    @GET("movie/{id}?append_to_response=credits&language=es-MX")
    suspend fun movieDetails(@Path("id") id: Int, @Query("api_key") apiKey: String): TmdbMovieDetails

    @GET("tv/{id}?append_to_response=credits&language=es-MX")
    suspend fun tvDetails(@Path("id") id: Int, @Query("api_key") apiKey: String): TmdbTvDetails
}

object TmdbClient {
    val api: TmdbApi by lazy {
        XtreamClient.retrofit(System.getProperty("m327.tmdbUrl", "https://api.themoviedb.org/3/"), TmdbApi::class.java)
    }
}
