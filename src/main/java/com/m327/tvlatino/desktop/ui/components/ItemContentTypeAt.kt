package com.m327.tvlatino.desktop.ui.components

private class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Maps a list index to the content type of the item at that index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
