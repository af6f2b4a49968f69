/*
 * Sorts cast entries by ascending order value, smallest first, when used with a sort.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.TmdbCast

class TmdbCastOrderComparator : Comparator<TmdbCast> {
    override fun compare(a: TmdbCast, b: TmdbCast) = compareValues(a.order, b.order)
}
