package com.m327.tvlatino.desktop.ui

import kotlin.system.exitProcess

/** Callback invoked when the user closes the desktop player; terminates the JVM. */
internal object ExitProcessAction : () -> Unit {
    override operator fun invoke() {
        // Status 0 signals normal termination; this call never returns.
        exitProcess(0)
    }
}
