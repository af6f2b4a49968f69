/*
 * A shared callback that takes no arguments and does nothing.
 */
package com.m327.tvlatino.desktop.ui

internal object LiveChannelPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
