package com.m327.tvlatino.desktop.ui.screens

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; the result is null when contentType gives none.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
