/*
 * Returns the integer first element of an (id, text) track pair.
 */
package com.m327.tvlatino.desktop.ui

internal val PlayerViewTrackId = { track: Pair<Int, String> -> track.first }
