/*
 * Exposes TmdbItem.displayTitle as a function value for rail labels.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbItem

internal object TmdbDisplayTitle : ((TmdbItem) -> String) {
    override fun invoke(item: TmdbItem): String {
        return item.displayTitle
    }
}
