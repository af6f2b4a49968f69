/*
 * Declares suspend Retrofit endpoints to list, store and delete progress entries, addressed by
 * user and pass path segments plus kind and id for a single entry.
 */
package com.m327.tvlatino.desktop.progress

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProgressApi {
    @GET("progress/{user}/{pass}")
    suspend fun list(@Path("user") u: String, @Path("pass") p: String): List<PlaybackEntry>

    /**
     * The PUT and DELETE replies both decode as maps from string keys to booleans.
     */
    @PUT("progress/{user}/{pass}/{kind}/{id}")
    suspend fun put(
        @Path("user") u: String, @Path("pass") p: String,
        @Path("kind") kind: String, @Path("id") id: Int,
        @Body body: ProgressPutBody
    ): Map<String, Boolean>

    @DELETE("progress/{user}/{pass}/{kind}/{id}")
    suspend fun delete(
        @Path("user") u: String, @Path("pass") p: String,
        @Path("kind") kind: String, @Path("id") id: Int
    ): Map<String, Boolean>
}
