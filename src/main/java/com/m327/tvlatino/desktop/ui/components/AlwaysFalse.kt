/*
 * Predicate that returns false for every value, null included.
 */
package com.m327.tvlatino.desktop.ui.components

internal object AlwaysFalse : (Any?) -> Boolean {
    override fun invoke(item: Any?): Boolean = false
}
