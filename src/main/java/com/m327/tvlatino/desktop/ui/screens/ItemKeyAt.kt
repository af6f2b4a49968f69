package com.m327.tvlatino.desktop.ui.screens

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Index must lie within items; an out-of-range index throws instead of giving a key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
