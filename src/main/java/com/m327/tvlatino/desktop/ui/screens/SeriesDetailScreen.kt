/*
 * Shows a modal dialog for one series. On opening, it fetches the series info through XtreamClient
 * on the IO dispatcher, turns the JSON into episode lists keyed by season with parseEpisodes, and
 * picks a starting season with defaultSeason. A second effect looks up TMDB details by the series
 * name, and both effects restart when series_id changes. The body shows a header, count chips, the
 * optional TMDB overview and genres, a play button, season tabs and numbered episode rows. Each
 * play action builds an episode URL from the credentials, calls onPlay and then onDismiss. All
 * state lives in remembered variables of SeriesDetailDialog and reaches the private helpers only
 * as values and callbacks.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.m327.tvlatino.desktop.api.Episode
import com.m327.tvlatino.desktop.api.SeriesItem
import com.m327.tvlatino.desktop.api.TmdbDetailsCache
import com.m327.tvlatino.desktop.api.TmdbTvDetails
import com.m327.tvlatino.desktop.api.XtreamClient
import com.m327.tvlatino.desktop.data.Credentials
import com.m327.tvlatino.desktop.ui.components.RemoteImage
import com.m327.tvlatino.desktop.ui.theme.BrandOrange
import com.m327.tvlatino.desktop.ui.theme.BrandPurple
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Detail dialog of a series: loads its episodes grouped by season and its
 * TMDB details, and lists the episodes of the selected season.
 */
@Composable
fun SeriesDetailDialog(
    c: Credentials,
    series: SeriesItem,
    isFavorite: Boolean = false,
    onToggleFavorite: (() -> Unit)? = {},
    onDismiss: () -> Unit,
    onPlay: (url: String, title: String, streamId: Int?) -> Unit,
) {
    // Starts empty, so the count chips stay hidden and the tab row is empty until a load succeeds;
    // the keys are the season strings taken from the JSON.
    var episodesBySeason by remember { mutableStateOf<Map<String, List<Episode>>>(emptyMap()) }
    // Stays null until a load succeeds; while null, the play button ignores clicks and
    // episodesBySeason[null] yields no rows.
    var selectedSeason by remember { mutableStateOf<String?>(null) }
    // Starts true so the first frame shows the loading text instead of an empty episode list.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Only this state is keyed on series_id, so a new series drops the old overview at once; the
    // other states keep their values until the effect below overwrites them.
    var tmdb by remember(series.series_id) { mutableStateOf<TmdbTvDetails?>(null) }

    /** Play button helper: plays the first episode of the selected season. */
    fun playFirstOfSelected() {
        // Returns without playing when no season is selected or the selected key has no list.
        val firstEp = episodesBySeason[selectedSeason]?.firstOrNull() ?: return
        val ext = firstEp.container_extension ?: "mp4"
        // An id that is not a number ends the call here, so nothing plays and the dialog stays
        // open.
        val id = firstEp.id.toIntOrNull() ?: return
        val url = XtreamClient.buildSeriesEpisodeUrl(c.streamBase, c.user, c.pass, id, ext)
        val title = firstEp.title ?: "Episodio 1"
        // The title joins series and episode, e.g. "Name — Pilot", and the parsed id is passed as
        // streamId.
        onPlay(url, "${series.name} — $title", id)
        // Dismissal comes after onPlay, in the same order the episode rows use.
        onDismiss()
    }

    // Keyed on series_id, so a new series cancels the running request and starts a fresh one.
    LaunchedEffect(series.series_id) {
        loading = true; error = null
        try {
            val api = XtreamClient.create(c.server)
            // The request runs on the IO dispatcher so the network wait does not block
            // composition, and a new client is created from c.server on each run.
            val raw = withContext(Dispatchers.IO) { api.getSeriesInfo(c.user, c.pass, series.series_id) }
            episodesBySeason = parseEpisodes(raw)
            // Any earlier choice is replaced by the default season of the new data, e.g. keys "1"
            // and "3" select "1".
            selectedSeason = defaultSeason(episodesBySeason.keys)
        } catch (e: CancellationException) {
            // The series changed or the dialog closed: the state is left to the effect that follows.
            throw e
        } catch (e: Exception) {
            // An exception with no message shows its class name, so a failure is never hidden.
            error = e.message ?: e.javaClass.simpleName
        } finally {
            // Runs on success and failure alike, so the loading text never stays up after the
            // request ends; a cancelled request leaves it to the effect that replaced it.
            if (isActive) loading = false
        }
    }
    // Runs alongside the episode load, so either section can appear first; a null result leaves
    // the overview and genres hidden.
    LaunchedEffect(series.series_id) { tmdb = TmdbDetailsCache.tv(series.name) }

    // Recomputed only when the map changes, e.g. seasons of 3 and 5 episodes give 8.
    val totalEpisodes = remember(episodesBySeason) { episodesBySeason.values.sumOf { it.size } }

    // Turning off the platform default width lets the dark backdrop below cover the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // A click on the backdrop outside the card dismisses the dialog.
        Box(
            Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)).clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // The card is capped at 820 by 900 dp, and the padding applied after that cap falls
            // inside it.
            Surface(
                modifier = Modifier
                    .widthIn(max = 820.dp)
                    .heightIn(max = 900.dp)
                    .padding(20.dp)
                    .clickable(enabled = false) {},
                shape = RoundedCornerShape(20.dp),
                color = SurfaceDark,
                tonalElevation = 8.dp,
            ) {
                // The whole column scrolls, so a long episode list scrolls together with the
                // header.
                Column(Modifier.padding(20.dp).verticalScroll(rememberScrollState())) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The weight gives the name all the remaining width, keeping the star and
                        // close glyph at the right edge.
                        Text(
                            series.name,
                            modifier = Modifier.weight(1f),
                            color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                            maxLines = 2, overflow = TextOverflow.Ellipsis,
                        )
                        // The star shows for the default empty lambda and is hidden only when a
                        // caller passes null.
                        if (onToggleFavorite != null) {
                            Text(
                                if (isFavorite) "\u2605" else "\u2606",
                                modifier = Modifier.clickable(onClick = onToggleFavorite).padding(8.dp),
                                color = BrandOrange, fontSize = 20.sp,
                            )
                        }
                        Text(
                            "\u2715",
                            modifier = Modifier.clickable(onClick = onDismiss).padding(8.dp),
                            color = Color.White, fontSize = 18.sp,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The season count comes from the map size, which leaves out empty seasons
                        // because parseEpisodes drops them.
                        if (episodesBySeason.isNotEmpty()) MetaChip("${episodesBySeason.size} temporadas")
                        if (totalEpisodes > 0) MetaChip("$totalEpisodes episodios")
                    }
                    // Sinopsis y géneros de TMDB, cuando la búsqueda por el nombre la encuentra.
                    tmdb?.overview?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = Color.White.copy(alpha = 0.78f), fontSize = 13.sp,
                            modifier = Modifier.padding(top = 10.dp))
                    }
                    // Genre names are joined with commas, e.g. "Drama, Crimen".
                    tmdb?.genres?.takeIf { it.isNotEmpty() }?.let { genres ->
                        Text(genres.joinToString(", ") { it.name }, color = BrandOrange, fontSize = 12.sp,
                            modifier = Modifier.padding(top = 6.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                    // Clicks do nothing until a season is selected, which happens only after a
                    // successful load.
                    Text(
                        "\u25B6 Reproducir",
                        modifier = Modifier
                            .clickable(enabled = selectedSeason != null) { playFirstOfSelected() }
                            .background(BrandOrange, RoundedCornerShape(8.dp))
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        color = Color.White, fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(16.dp))
                    // The local copy lets the null check below smart-cast the delegated state.
                    val err = error
                    // Loading takes priority over the error, and the error takes priority over the
                    // episode list.
                    when {
                        loading -> Text("Cargando\u2026", color = Color.White.copy(alpha = 0.65f))
                        err != null -> Text(err, color = Color.White.copy(alpha = 0.65f))
                        else -> {
                            // The keys are passed in map order, and SeasonTabs sorts them itself.
                            SeasonTabs(episodesBySeason.keys.toList(), selectedSeason) { selectedSeason = it }
                            Spacer(Modifier.height(8.dp))
                            // Rows are numbered by their position in the season list, so the third
                            // entry shows 3 whatever the data says.
                            episodesBySeason[selectedSeason].orEmpty().forEachIndexed { index, ep ->
                                NumberedEpisodeRow(index + 1, ep) {
                                    // A non-numeric id makes the click do nothing, and the dialog
                                    // stays open.
                                    val id = ep.id.toIntOrNull() ?: return@NumberedEpisodeRow
                                    val url = XtreamClient.buildSeriesEpisodeUrl(
                                        c.streamBase, c.user, c.pass, id, ep.container_extension ?: "mp4",
                                    )
                                    // The fallback title reuses the position number, e.g. the
                                    // third row becomes "Episodio 3".
                                    onPlay(url, "${series.name} — ${ep.title ?: "Episodio ${index + 1}"}", id)
                                    onDismiss()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A small rounded label used for the season and episode counts in the header.
 */
@Composable
private fun MetaChip(text: String) {
    Text(
        text,
        modifier = Modifier.background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
private fun SeasonTabs(
    seasons: List<String>,
    selected: String?,
    onSelect: (String) -> Unit,
) {
    // Numeric keys sort by value and others go last, e.g. "10", "2", "x" become "2", "10", "x";
    // sortedBy is stable, so non-numeric keys keep their relative order.
    val sorted = remember(seasons) { seasons.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE } }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        sorted.forEach { s ->
            val isSel = s == selected
            // Each tab reads "S" plus the raw key, e.g. "S2", and the selected tab gets the orange
            // fill and bold text.
            Text(
                "S$s",
                modifier = Modifier
                    .clickable { onSelect(s) }
                    .background(if (isSel) BrandOrange else Color.White.copy(alpha = 0.08f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = if (isSel) Color.White else Color.White.copy(alpha = 0.55f),
                fontSize = 12.sp,
                fontWeight = if (isSel) FontWeight.Bold else FontWeight.Medium,
            )
        }
    }
}

/**
 * The index is a display number from the caller. fallbackImage defaults to null and the dialog
 * passes none, so an episode with no image of its own gives RemoteImage a null source.
 */
@Composable
private fun NumberedEpisodeRow(
    index: Int,
    ep: Episode,
    fallbackImage: String? = null,
    onPlay: () -> Unit,
) {
    // Episode number and thumbnail on the left, title + plot (2-line clamp)
    // in the middle, duration on the right. The fallback thumbnail is used
    // when the episode has no own image.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onPlay)
            .padding(horizontal = 6.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Episode number on the far left.
        Text(
            index.toString(),
            modifier = Modifier.width(28.dp),
            color = Color.White.copy(alpha = 0.55f),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.width(6.dp))
        val info = ep.info
        // A blank image string counts as missing, just like null.
        val thumb = info?.movie_image?.takeIf { it.isNotBlank() } ?: fallbackImage
        // The purple tint fills the fixed 96 by 56 dp box behind whatever RemoteImage draws, and
        // Crop fills that box.
        RemoteImage(
            thumb, ep.title,
            modifier = Modifier
                .width(96.dp)
                .height(56.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(BrandPurple.copy(alpha = 0.25f)),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                ep.title ?: "Sin título",
                color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            info?.plot?.takeIf { it.isNotBlank() }?.let {
                Text(
                    it,
                    color = Color.White.copy(alpha = 0.65f), fontSize = 11.sp,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        // duration_secs wins when positive and is divided by 60 in whole minutes, e.g. 2700 gives
        // "45m" and 59 gives "0m"; otherwise the duration text is used unless it is blank.
        val dur = remember(ep.info) {
            ep.info?.duration_secs?.takeIf { it > 0 }?.let { "${it / 60}m" }
                ?: ep.info?.duration?.takeIf { it.isNotBlank() }
        }
        // With no duration the text is left out, and the weighted middle column takes the freed
        // width.
        if (!dur.isNullOrBlank()) Text(
            dur, color = Color.White.copy(alpha = 0.55f),
            fontSize = 11.sp, fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Picks the lowest numeric season as the default, e.g. keys "10", "2" and "x" give "2". Keys that
 * are not numbers sort last through Int.MAX_VALUE, and no seasons give null.
 */
internal fun defaultSeason(seasons: Collection<String>): String? =
    seasons.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }.firstOrNull()

/**
 * Expects an object whose "episodes" object maps season keys to arrays; any other shape gives an
 * empty map.
 */
internal fun parseEpisodes(raw: kotlinx.serialization.json.JsonElement): Map<String, List<Episode>> {
    val obj = raw as? JsonObject ?: return emptyMap()
    val eps = obj["episodes"] as? JsonObject ?: return emptyMap()
    // These lenient settings let unknown fields, loosely formatted values and coercible nulls or
    // bad values pass instead of failing the decode.
    val json = kotlinx.serialization.json.Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }
    return eps.mapNotNull { (season, arr) ->
        val list = (arr as? JsonArray)?.mapNotNull {
            // Each episode is decoded on its own, so a malformed entry is dropped and the rest of
            // its season survives.
            runCatching { json.decodeFromJsonElement(Episode.serializer(), it) }.getOrNull()
        } ?: return@mapNotNull null
        // Empty seasons are dropped so no empty tab appears, e.g. {"1":[a,b],"2":[]} gives only
        // season "1".
        if (list.isEmpty()) null else season to list
    }.toMap()
}
