/*
 * Builds a client for the credentials' server and fetches its VOD categories with user and pass.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.Category
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials

suspend fun fetchVodCategories(credentials: Credentials): List<Category> {
    // Any failure, client creation included, yields an empty list, so an error looks like having
    // no categories.
    return runCatching {
        XtreamClient.create(credentials.server).vodCategories(credentials.user, credentials.pass)
    }.getOrDefault(emptyList())
}
