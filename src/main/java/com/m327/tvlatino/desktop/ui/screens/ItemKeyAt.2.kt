package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream

class ItemKeyAt(
    private val items: List<LiveStream>,
    private val keyOf: (LiveStream) -> Any
) : (Int) -> Any {

    /**
     * index must be within items, or indexing throws; keys follow keyOf.
     */
    override fun invoke(index: Int): Any =

        keyOf(items[index])

}
