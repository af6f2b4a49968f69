/*
 * Picks a video-on-demand stream's icon URL, which may be null.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal val CategoryMovieIcon: (VodStream) -> String? = { it.stream_icon }
