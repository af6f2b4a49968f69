package com.m327.tvlatino.desktop.ui

/**
 * Takes the track id and drops its language name.
 */
private val PlayerViewTrackId = { it: Pair<Int, String> -> it.first }
