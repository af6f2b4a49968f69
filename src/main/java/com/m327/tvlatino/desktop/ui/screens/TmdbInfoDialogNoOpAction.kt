/*
 * Supplies a shared action that does nothing when invoked.
 */
package com.m327.tvlatino.desktop.ui.screens

internal object TmdbInfoDialogNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
