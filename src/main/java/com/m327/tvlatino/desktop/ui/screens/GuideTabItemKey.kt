/*
 * Turns a per-stream key function into an index-based one by looking up items[index].
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream

internal class GuideTabItemKey(
    private val key: (LiveStream) -> Any,
    private val items: List<LiveStream>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
