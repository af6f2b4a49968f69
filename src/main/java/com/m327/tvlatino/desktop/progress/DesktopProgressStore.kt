package com.m327.tvlatino.desktop.progress

import java.io.File

// Uses APPDATA on Windows, otherwise ~/.config
fun defaultProgressFile(): File {
    val appData = System.getenv("APPDATA")
        ?: System.getProperty("user.home")?.let { "$it/.config" }
        ?: System.getProperty("user.home")
    return File("$appData/M327 Player/progress.json")
}
