/*
 * Scores an (id, text) track by passing its text to languagePriority.
 */
package com.m327.tvlatino.desktop.ui

internal val PlayerViewLanguagePriority = { track: Pair<Int, String> -> languagePriority(track.second) }
