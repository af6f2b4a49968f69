package com.m327.tvlatino.desktop.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Paleta de la app.
// Colores de marca: púrpura (#781DFA) y azul (#0C98FC).
val BrandPurple = Color(0xFF781DFA)
val BrandPurpleDeep = Color(0xFF04073E)
val BrandBlue = Color(0xFF0C98FC)
// Alias: BrandOrange apunta al púrpura de marca.
val BrandOrange = BrandPurple
// Rosa/secundario.
val BrandPink = Color(0xFFDD39FC)

// Bases oscuras.
val BgDark = Color(0xFF000000)
val BgSecondary = Color(0xFF02030A)
val SurfaceDark = Color(0xFF070910)
val SurfaceElevated = Color(0xFF0C0F1C)

// Texto: casi-blanco azulado y mute.
val TextPrimary = Color(0xFFF3F3FB)
val TextMuted = Color(0xFF909CC9)

// Líneas de separación, borde de tarjeta y relleno frosted por defecto.
val BorderSubtle = Color(0x14FFFFFF)   // 8% — divisores finos
val BorderCard = Color(0x0DFFFFFF)     // 5% — contorno de tarjeta inactiva
val CardFill = Color(0x08FFFFFF)       // 3% — relleno interno de tarjeta

// Paneles frosted.
val NavGlass = Color(0xE60B0B14)         // 90%
val PanelGlass = Color(0x8C0C0F1C)       // 55%
val PanelGlassSoft = Color(0x990C0F1C)   // 60%

// Acento claro y su trazo semitransparente.
val AccentLight = Color(0xFFA46BFF)
/**
 * Same RGB as AccentLight with alpha 0x66, 102 of 255, about 40%.
 */
val AccentStroke = Color(0x66A46BFF)

val Danger = Color(0xFFE5484D)

@Composable
fun M327Theme(content: @Composable () -> Unit) {
    // Always the dark scheme, with no light variant; the scheme is built once and shared by every
    // call.
    MaterialTheme(
        colorScheme = Scheme,
        content = content,
    )
}

/**
 * Roles not listed here, such as error, keep the darkColorScheme defaults, so Danger is not
 * MaterialTheme.colorScheme.error.
 */
private val Scheme: ColorScheme = darkColorScheme(
    primary = BrandPurple,
    onPrimary = Color.White,
    primaryContainer = BrandPurpleDeep,
    onPrimaryContainer = Color.White,
    secondary = BrandBlue,
    onSecondary = Color.White,
    tertiary = BrandPink,
    background = BgDark,
    onBackground = TextPrimary,
    surface = SurfaceDark,
    onSurface = TextPrimary,
    surfaceVariant = SurfaceElevated,
    onSurfaceVariant = TextMuted,
)
