/*
 * Binds one track id to the pick callback, so a click on this chip reports that id.
 */
package com.m327.tvlatino.desktop.ui

internal class InlineTrackMenuChipClick(
    private val onPick: (Int) -> Unit,
    private val id: Int,
) : () -> Unit {
    override fun invoke() {
        onPick(id)
    }
}
