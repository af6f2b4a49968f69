package com.m327.tvlatino.desktop.ui

/**
 * Id -1 ranks -1 whatever its name; others rank by language.
 */
internal val PlayerViewTrackPriority = { it: Pair<Int, String> -> if (it.first == -1) -1 else languagePriority(it.second) }
