/*
 * Scores a track like PlayerViewLanguagePriority, except that id -1 always scores -1.
 */
package com.m327.tvlatino.desktop.ui

internal val PlayerViewTrackPriority = { track: Pair<Int, String> -> if (track.first == -1) -1 else languagePriority(track.second) }
