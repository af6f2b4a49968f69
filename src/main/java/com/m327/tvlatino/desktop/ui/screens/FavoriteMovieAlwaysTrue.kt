/*
 * Reports every stream as a favorite, whatever stream it is given.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal val FavoriteMovieAlwaysTrue: (VodStream) -> Boolean = { _ -> true }
