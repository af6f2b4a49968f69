package com.m327.tvlatino.desktop.ui.components

/**
 * A key function that yields null for every item, null included.
 */
private object NoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
