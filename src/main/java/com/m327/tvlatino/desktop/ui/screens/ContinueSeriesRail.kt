package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.m327.tvlatino.desktop.data.ResumeEntry
import com.m327.tvlatino.desktop.ui.components.Rail

// Rail "Seguir viendo" de la pestaña de series.
@Composable
internal fun ContinueSeriesRail(
    continueSeries: List<ResumeEntry>,
    onPlay: (String, String, Int, String, String?) -> Unit,
) {
    // The click handler is remembered per onPlay, so a new callback gets a fresh handler; the
    // player offers to resume from the saved position.
    Rail(
        title = "Seguir viendo",
        items = continueSeries,
        imageUrl = ResumePosterSelector,
        label = ResumeTitleSelector,
        onClick = remember(onPlay) {
            ResumePlayHandler(onPlay)
        },
    )
}
