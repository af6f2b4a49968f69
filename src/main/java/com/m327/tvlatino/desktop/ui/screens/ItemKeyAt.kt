package com.m327.tvlatino.desktop.ui.screens

class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /** The same lookup with the list first, as the channel lists pass it. */
    constructor(items: List<T>, keyOf: (T) -> Any) : this(keyOf, items)

    /**
     * Index must lie within items; an out-of-range index throws instead of giving a key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
