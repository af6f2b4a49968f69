/*
 * Selects one of six favorite sets: three item kinds and three category kinds.
 */
package com.m327.tvlatino.desktop.data

enum class FavoriteKind {
    LIVE,
    VOD,
    SERIES,
    LIVE_CATEGORY,
    VOD_CATEGORY,
    SERIES_CATEGORY,
}
