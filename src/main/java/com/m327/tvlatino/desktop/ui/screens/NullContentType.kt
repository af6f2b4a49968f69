/*
 * Content-type function for lazy lists that gives every item a null type.
 */
package com.m327.tvlatino.desktop.ui.screens

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
