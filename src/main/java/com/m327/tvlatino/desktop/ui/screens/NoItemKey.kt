package com.m327.tvlatino.desktop.ui.screens

// Tipo de contenido por defecto de `items`: ninguno.
internal object NoItemKey : (Any?) -> Any? {
    /**
     * Ignores its argument; one shared instance serves every list.
     */
    override fun invoke(item: Any?): Any? = null
}
