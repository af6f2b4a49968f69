package com.m327.tvlatino.desktop.ui.components

/**
 * A content-type function that yields null for every item, null included.
 */
internal object NoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
