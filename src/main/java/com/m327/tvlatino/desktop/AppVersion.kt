package com.m327.tvlatino.desktop

/** Versión actual del reproductor. */
object AppVersion { const val VALUE = "3.0.4" }
