/*
 * Builds the home dashboard's 210 dp header, placed as an item inside a lazy list, with the brand
 * and a featured title on the left and a clock, date and optional weather line on the right. The
 * featured item is fixed when the class is constructed. Preferences, clock tick, language and
 * weather are lambdas read on each composition, so a recomposition shows their current values. The
 * header keeps no timer of its own, so the clock only moves when recomposition happens and
 * clockTick returns a newer value.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.WeatherClient
import com.m327.tvlatino.desktop.data.AppLanguage
import com.m327.tvlatino.desktop.data.DisplayPrefsBlob
import com.m327.tvlatino.desktop.ui.components.weatherIconVector
import com.m327.tvlatino.desktop.ui.theme.AccentLight


/**
 * Cabecera del dashboard: "M327 PLAYER" + título destacado a la izquierda y reloj (+clima opcional) a la derecha.
 */
internal class HomeDashboardHeader(
    private val featuredBg: TmdbItem?,
    private val displayPrefs: () -> DisplayPrefsBlob,
    private val clockTick: () -> Long,
    private val language: () -> AppLanguage,
    private val weather: () -> WeatherClient.Snapshot?,
) {
    /**
     * Calling the instance with a LazyItemScope emits the whole header, and apply makes that scope
     * the receiver of the body.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
    lazyItemScope.apply {
        Box(
            modifier = Modifier.fillMaxWidth().height(210.dp),
        ) {
            // Izquierda: marca + título destacado
            Column(
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 38.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("M327 PLAYER", color = Color.White, fontSize = 30.sp, fontWeight = FontWeight.Black)

                // With no featured item, a fixed Spanish tagline is shown instead of a title.
                Text(
                    text = featuredBg?.displayTitle ?: "Todo tu entretenimiento en un solo lugar",
                    color = Color.White.copy(alpha = 0.78f), fontSize = 15.sp,
                )
            }
            // Derecha: reloj (+clima)
            run {
                // The time zone id comes from the preferences lambda each time this runs, so a
                // changed preference takes effect on the next composition.
                val tzId = displayPrefs().timeZoneId
                // Zona inválida o vacía: se usa la del sistema
                val zone = remember(tzId) {
                    // Because remember is keyed on tzId, the zone is resolved again only when the
                    // id string changes. ZoneId.of throws on an unknown or malformed id, and
                    // runCatching turns that into the system default zone.
                    runCatching { if (tzId.isBlank()) java.time.ZoneId.systemDefault() else java.time.ZoneId.of(tzId) }
                        .getOrElse { java.time.ZoneId.systemDefault() }
                }
                // Example: a tick of 0 in zone UTC gives 1970-01-01T00:00Z, which the pattern
                // below formats as "12:00 AM".
                val zd = java.time.Instant.ofEpochMilli(clockTick()).atZone(zone)
                // Spanish uses the es-US locale so day and month names come out in Spanish. Every
                // other language uses US English.
                val loc = if (language() == AppLanguage.ES) java.util.Locale("es", "US") else java.util.Locale.US
                Column(
                    modifier = Modifier.align(Alignment.CenterEnd).padding(end = 42.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End,
                ) {
                    Text(
                        zd.format(java.time.format.DateTimeFormatter.ofPattern("h:mm a", loc)),
                        color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Bold,
                    )
                    // For the same instant, Spanish gives "jueves, 1 de enero" and English gives
                    // "Thursday, January 1".
                    val dPattern = if (language() == AppLanguage.ES) "EEEE, d 'de' MMMM" else "EEEE, MMMM d"
                    // Spanish day names start lowercase, so the first character is title-cased
                    // with the locale: "jueves" becomes "Jueves". English output already starts
                    // with a capital and is left unchanged.
                    Text(
                        zd.format(java.time.format.DateTimeFormatter.ofPattern(dPattern, loc)).replaceFirstChar { c -> if (c.isLowerCase()) c.titlecase(loc) else c.toString() },
                        color = Color.White.copy(alpha = 0.78f), fontSize = 16.sp,
                    )
                    // Clima (opcional). Solo cuando hay snapshot.
                    if (displayPrefs().showWeather) {
                        // The weather lambda is only read when showWeather is on. A null snapshot
                        // hides the whole row, with no placeholder.
                        val w = weather()
                        if (w != null) {
                            Row(modifier = Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                                // The icon vector is chosen from the snapshot's code. It has no
                                // content description, so the text line beside it is the only
                                // readable weather content.
                                Icon(
                                    weatherIconVector(w.code),
                                    contentDescription = null,
                                    modifier = Modifier.size(17.dp),
                                    tint = AccentLight,
                                )
                                Spacer(Modifier.width(6.dp))
                                Text(w.line, color = Color.White.copy(alpha = 0.68f), fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        }
    }
    }
}
