/*
 * Returns a track pair's integer first element, exactly like PlayerViewTrackId.
 */
package com.m327.tvlatino.desktop.ui

internal val PlayerViewTrackIdKey = { track: Pair<Int, String> -> track.first }
