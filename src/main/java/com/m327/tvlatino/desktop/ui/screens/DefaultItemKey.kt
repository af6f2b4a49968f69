/*
 * Returns null for any item, so lazy lists key items by position.
 */
package com.m327.tvlatino.desktop.ui.screens

object DefaultItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
