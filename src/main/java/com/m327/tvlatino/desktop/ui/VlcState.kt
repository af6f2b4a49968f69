/*
 * Holds the outcome of locating VLC. Both cases carry diagnostics, Ok adds an optional plugin path
 * and Missing adds a reason.
 */
package com.m327.tvlatino.desktop.ui

internal sealed class VlcState {
    abstract val diagnostics: String

    class Ok(
        override val diagnostics: String,
        val pluginPath: String?,
    ) : VlcState()

    class Missing(
        val reason: String,
        override val diagnostics: String,
    ) : VlcState()
}
