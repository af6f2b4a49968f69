/*
 * Gives every recently added stream the same fixed "NEW" badge text.
 */
package com.m327.tvlatino.desktop.ui.screens

import com.m327.tvlatino.desktop.api.VodStream

internal val RecentMovieBadge: (VodStream) -> String? = { _ -> "NEW" }
