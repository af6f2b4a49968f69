/*
 * Shows a full-window modal with TMDB details for one item and loads those details off the UI
 * thread when it opens. Three state holders keyed on item.id hold the movie details, the TV
 * details and a loading flag. A LaunchedEffect fills them through loadTmdbDetails, and the content
 * composable reads them. Clicking the dimmed backdrop calls onDismiss.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.m327.tvlatino.desktop.api.TmdbItem
import com.m327.tvlatino.desktop.api.TmdbMovieDetails
import com.m327.tvlatino.desktop.api.TmdbTvDetails
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun TmdbInfoDialog(
    item: TmdbItem,
    kind: String? = "movie",
    onDismiss: () -> Unit,
) {
    // Keying remember on item.id gives a new item fresh state: null details and loading set to
    // true.
    val movie = remember(item.id) { mutableStateOf<TmdbMovieDetails?>(null) }
    val tv = remember(item.id) { mutableStateOf<TmdbTvDetails?>(null) }
    val loading = remember(item.id) { mutableStateOf(true) }

    LaunchedEffect(item.id, kind) {
        // Loading is set again because this effect also reruns when only kind changes, and the
        // state from the last run is still held.
        loading.value = true
        withContext(Dispatchers.IO) {
            // Any kind other than "tv", including null, loads movie details, so only one of movie
            // or tv is ever filled by this effect. A failed load leaves both empty.
            loadTmdbDetails(kind ?: "movie", item, tv, movie)
        }
        // This runs only after the IO block returns, so the content shows loading for the whole
        // fetch.
        loading.value = false
    }

    // With the platform default width turned off, the Box below can fill the whole window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.85f))
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // Padding comes after the size caps, so it sits inside the 720 by 780 dp bounds.
            Surface(
                modifier = Modifier
                    .widthIn(max = 720.dp)
                    .heightIn(max = 780.dp)
                    .padding(24.dp)
                    .clickable(enabled = false, onClick = TmdbInfoDialogNoOpAction),
                shape = RoundedCornerShape(20.dp),
                color = SurfaceDark,
                tonalElevation = 8.dp,
            ) {
                // The state objects are passed, not their values, so the content recomposes when
                // the effect writes to them. The trailing () calls the returned composable at
                // once.
                TmdbInfoDialogContent(
                    item = item,
                    onDismiss = onDismiss,
                    movieState = movie,
                    tvState = tv,
                    loadingState = loading,
                )()
            }
        }
    }
}
