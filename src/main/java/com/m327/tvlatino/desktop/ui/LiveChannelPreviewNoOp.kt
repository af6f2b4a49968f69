package com.m327.tvlatino.desktop.ui

/**
 * Shared callback that does nothing when invoked.
 */
private object LiveChannelPreviewNoOp : () -> Unit {
    override fun invoke() {
        Unit
    }
}
