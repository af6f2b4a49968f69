package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.LiveStream

class ItemContentTypeAt(
    private val items: List<LiveStream>,
    private val typeOf: (LiveStream) -> Any?
) : (Int) -> Any? {

    /**
     * index must be within items; the type comes from typeOf.
     */
    override fun invoke(index: Int): Any? =

        typeOf(items[index])

}
