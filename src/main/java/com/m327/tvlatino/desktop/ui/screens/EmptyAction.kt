/*
 * A no-op callback for handlers that must exist but do nothing.
 */
package com.m327.tvlatino.desktop.ui.screens

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
