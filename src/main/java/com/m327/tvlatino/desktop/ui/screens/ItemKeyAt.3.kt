package com.m327.tvlatino.desktop.ui.screens

private class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * Throws if index is outside items; keys must be unique per list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
