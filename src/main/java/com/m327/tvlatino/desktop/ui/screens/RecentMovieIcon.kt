/*
 * Picks a recently added stream's icon URL, which may be null.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal val RecentMovieIcon: (VodStream) -> String? = { s -> s.stream_icon }
