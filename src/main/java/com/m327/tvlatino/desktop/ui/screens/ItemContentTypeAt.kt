package com.m327.tvlatino.desktop.ui.screens

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /** The same lookup with the list first, as the channel lists pass it. */
    constructor(items: List<T>, typeOf: (T) -> Any?) : this(typeOf, items)

    /**
     * Index must lie within items; the result is null when contentType gives none, which is an
     * allowed content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
