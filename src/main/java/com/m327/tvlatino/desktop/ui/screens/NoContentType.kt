/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.m327.tvlatino.desktop.ui.screens

object NoContentType : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = null

}
