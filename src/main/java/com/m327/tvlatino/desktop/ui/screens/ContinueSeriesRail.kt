package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.ui.components.Rail

// Rail "Seguir viendo" de la pestaña de series.
@Composable
internal fun ContinueSeriesRail(
    continueSeries: List<ResumeEntry>,
    onPlay: (String, String, Int, String?, String?) -> Unit,
) {
    // The click handler is remembered per onPlay, so a new callback gets a fresh lambda; resume
    // starts at positionSec.
    Rail(
        title = "Seguir viendo",
        items = continueSeries,
        imageOf = { it.posterUrl },
        nameOf = { it.name },
        onClick = remember(onPlay) {
            { entry: ResumeEntry ->
                onPlay(entry.url, entry.name, entry.positionSec, entry.posterUrl, entry.seriesId)
            }
        },
    )
}
