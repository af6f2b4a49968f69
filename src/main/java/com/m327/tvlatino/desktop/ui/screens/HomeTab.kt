/*
 * Lists six tabs, each with a Spanish label, an English label and an icon; label returns one of
 * the two labels for a given AppLanguage.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

import com.m327.tvlatino.desktop.data.AppLanguage

internal enum class HomeTab(
    val labelEs: String,
    val labelEn: String,
    val icon: ImageVector
) {
    /**
     * HOME and MOVIES use the same Movie icon, so only their labels tell them apart.
     */
    HOME("Inicio", "Home", Icons.Default.Movie),
    TV_LIVE("TV en vivo", "Live TV", Icons.Default.LiveTv),
    MOVIES("Películas", "Movies", Icons.Default.Movie),
    SHOWS("Series", "Series", Icons.Default.Tv),
    FAVORITES("Favoritos", "Favorites", Icons.Default.Favorite),
    SETTINGS("Ajustes", "Settings", Icons.Default.Settings);

    /**
     * Only AppLanguage.ES gives the Spanish label; every other language value falls back to
     * English.
     */
    fun label(language: AppLanguage): String = if (language == AppLanguage.ES) labelEs else labelEn
}
