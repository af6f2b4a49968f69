/*
 * Renders a scrollable detail panel for one TMDB title by merging a base TmdbItem with optional
 * movie or TV details held in MutableState objects. invoke reads the states during composition, so
 * writes to them from outside recompose the panel with richer data. Most fields prefer movie
 * details, then TV details, then the base item. Rating, year, runtime, seasons, overview, genres,
 * director and cast each appear only when their value is present. loadingState only controls a
 * small progress row near the bottom.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.api.TmdbCast
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.TmdbMovieDetails
import com.m327.tvlatino.desktop.api.TmdbTvDetails
import com.m327.tvlatino.desktop.ui.components.RemoteImage
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark
import com.m327.tvlatino.desktop.ui.theme.BrandOrange

/**
 * Compose content for the TMDB info modal.
 */
class TmdbInfoDialogContent(
    private val item: TmdbItem,
    private val onDismiss: () -> Unit,
    private val movieState: MutableState<TmdbMovieDetails?>,
    private val tvState: MutableState<TmdbTvDetails?>,
    private val loadingState: MutableState<Boolean>,
) {
    /**
     * As an operator, the instance is called like a function, content(), inside a composable
     * scope. Its output depends only on the constructor values and the three states.
     */
    @Composable
    operator fun invoke() {
        // Reading both states here subscribes this composition to them. Setting either detail
        // object later redraws the title, hero image and all sections.
        val movie = movieState.value
        val tv = tvState.value

        // The column scrolls vertically, so a long overview or cast list stays reachable inside a
        // fixed-height modal. The scroll position is remembered across recompositions.
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
        ) {
            // ── Hero with backdrop ─────────────────────────────────────
            Box(
                Modifier.fillMaxWidth()
                    .height(260.dp)
                    .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            ) {
                // Backdrop image
                val heroImage = movie?.backdropUrl()
                    ?: tv?.backdropUrl()
                    ?: item.backdropUrl()
                    ?: item.posterUrl("w780")
                // The hero image is the movie backdrop, else the TV backdrop, else the item
                // backdrop, else the item poster at size "w780". Crop fills the 260dp box, which
                // the rounded top clip shapes.
                RemoteImage(heroImage, item.displayTitle, Modifier.fillMaxSize(), ContentScale.Crop)

                // Gradient overlay
                Box(
                    Modifier.fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Black.copy(alpha = 0.25f),
                                    Color.Black.copy(alpha = 0.15f),
                                    SurfaceDark.copy(alpha = 0.85f),
                                ),
                            ),
                        ),
                )

                // Close button
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.TopEnd).padding(10.dp)
                        .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                        .size(32.dp),
                ) {
                    // A plain text glyph serves as the icon. Clicking the button only calls
                    // onDismiss, and closing the dialog is left to the caller.
                    Text(text = "✕")
                }
            }

            // ── Content ────────────────────────────────────────────────
            // Title
            Text(
                text = movie?.title ?: tv?.name ?: item.displayTitle,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 14.dp),
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
            )

            // Rating + Year + Runtime row
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The first non-null rating wins in the order movie, TV, item. A detail object
                // with a null rating falls through to the next source.
                val rating = movie?.voteAverage ?: tv?.voteAverage ?: item.voteAverage
                // A rating of zero or below is treated as missing. The star and the separator
                // after it are both left out.
                if (rating != null && rating > 0) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Icon(Icons.Default.Star, null, Modifier.size(14.dp), tint = BrandOrange)
                        Spacer(Modifier.width(3.dp))
                        // The rating is multiplied by 10 and shown as a percentage with no
                        // decimals. For example, 7.46 becomes 74.6, printed as "75%".
                        Text("%.0f%%".format(rating * 10), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                    // This separator is drawn only together with the rating, so it always sits
                    // between the rating and whatever follows it.
                    Text(" · ", color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
                }
                // take(4) keeps the leading year of the date string, so "2019-05-24" becomes
                // "2019". Movie dates take priority over TV air dates.
                val year = (movie?.releaseDate?.take(4)) ?: (tv?.firstAirDate?.take(4))
                if (year != null) Text(year, color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)

                val runtime = movie?.runtime
                if (runtime != null && runtime > 0) {
                    Text(" · ", color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
                    // Minutes are split into hours and remainder. 135 gives h=2 and m=15, shown as
                    // "2h 15m", while 45 gives h=0 and is shown as "45 min".
                    val h = runtime / 60; val m = runtime % 60
                    Text(if (h > 0) "${h}h ${m}m" else "$m min", color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
                }

                // The season count comes only from TV details. 1 reads "1 temporada" and any other
                // count, zero included, gets the plural "s".
                tv?.numberOfSeasons?.let { seasons ->
                    Text(" · ", color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
                    Text("$seasons temporada${if (seasons != 1) "s" else ""}", color = Color.White.copy(alpha = 0.75f), fontSize = 12.sp)
                }
            }

            // Overview
            val overview = movie?.overview ?: tv?.overview ?: item.overview
            // Null, empty and whitespace-only overviews all skip the paragraph.
            if (!overview.isNullOrBlank()) {
                Text(
                    text = overview,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                    color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp,
                )
            }

            // Genres
            val genres = movie?.genres ?: tv?.genres
            if (!genres.isNullOrEmpty()) {
                // Genres come from movie details first, then TV details, never from the base item.
                // TmdbGenreNameSelector supplies each genre's text for the " · "-joined line.
                InfoLine("Géneros", genres.joinToString(" · ", transform = TmdbGenreNameSelector))
            }

            // Director
            val director = movie?.credits?.crew?.find { it.job == "Director" }
            // The director is the first crew member whose job is exactly "Director". Only movie
            // credits are searched, so TV titles never show this line.
            if (director != null) {
                InfoLine("Director", director.name)
            }

            // Cast header
            val cast = movie?.credits?.cast ?: tv?.credits?.cast
            if (!cast.isNullOrEmpty()) {
                Text(
                    text = "Reparto",
                    modifier = Modifier.padding(start = 20.dp, top = 14.dp, bottom = 6.dp),
                    color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
                // Cast is sorted with TmdbCastOrderComparator and cut to at most 12 entries before
                // reaching CastRail. The sort runs again on every recomposition.
                CastRail(cast.sortedWith(TmdbCastOrderComparator()).take(12))
            }

            // Loading indicator
            if (loadingState.value) {
                // The loading row comes after all content sections, so data already shown stays
                // visible while more details load.
                Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    CircularProgressIndicator(Modifier.size(14.dp), color = BrandOrange, strokeWidth = 2.dp)
                    Spacer(Modifier.width(8.dp))
                    Text("Cargando…", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }

            // Bottom spacing keeps the last section off the modal's lower edge when scrolled to
            // the end.
            Spacer(Modifier.height(20.dp))
        }
    }
}
