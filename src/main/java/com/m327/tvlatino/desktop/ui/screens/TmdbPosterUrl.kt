/*
 * Wraps item.posterUrl() as a function value, letting null results pass through.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbItem

internal object TmdbPosterUrl : ((TmdbItem) -> String?) {
    override fun invoke(item: TmdbItem): String? {
        return item.posterUrl()
    }
}
