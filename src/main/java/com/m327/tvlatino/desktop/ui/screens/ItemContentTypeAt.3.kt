package com.m327.tvlatino.desktop.ui.screens

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Index must lie within items; a null result is an allowed content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
