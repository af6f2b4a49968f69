/*
 * Labels a favorite stream by its name field, returned unchanged.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal val FavoriteMovieName: (VodStream) -> String = { s -> s.name }
