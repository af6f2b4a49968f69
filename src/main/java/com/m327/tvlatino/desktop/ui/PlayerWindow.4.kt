package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Inline track picker: a titled panel with a loading indicator, a notice when no
// tracks exist, or a horizontal row of selectable tracks.
private val GalaxyViolet = Color(0xFFA855F7)

/**
 * onPick receives the track id from each pair, and it also fires when the already-selected chip is
 * tapped again.
 */
@Composable
private fun InlineTrackMenu(
    title: String,
    tracks: List<Pair<Int, String>>,
    selected: Int,
    loading: Boolean,
    onPick: (Int) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0x990C0F1C), RoundedCornerShape(12.dp))
            .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(12.dp))
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Text(
            title,
            color = Color.White.copy(alpha = 0.60f),
            fontSize = 11.sp,
            modifier = Modifier.padding(bottom = 6.dp),
        )
        // The spinner shows only while no tracks have arrived yet; once any track exists, the list
        // is shown even if loading is still true.
        if (tracks.isEmpty() && loading) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    color = GalaxyViolet,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
                Text("Cargando pistas…", color = Color.White.copy(alpha = 0.60f), fontSize = 12.sp)
            }
        } else if (tracks.isEmpty()) {
            // Reached when the track list is empty and loading has finished.
            Text(
                "Este stream no expone pistas alternativas.",
                color = Color.White.copy(alpha = 0.50f),
                fontSize = 12.sp,
            )
        } else {
            galaxyBrush()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items(tracks.size) { i ->
                    val (id, label) = tracks[i]
                    // Selection matches on the track id, not the list index; if selected matches
                    // no id, no chip is highlighted.
                    val isSel = id == selected
                    // Background and clickable come before padding, so the padding sits inside
                    // both the filled pill and the tap area.
                    Box(
                        modifier = Modifier
                            .then(
                                if (isSel) {
                                    Modifier.background(galaxyBrush(), RoundedCornerShape(20.dp))
                                } else {
                                    Modifier.background(Color.White.copy(alpha = 0.10f), RoundedCornerShape(20.dp))
                                },
                            )
                            .clickable { onPick(id) }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                    ) {
                        // The selected chip gets full white, bold text; the others get dimmed,
                        // normal-weight text.
                        Text(
                            label,
                            color = if (isSel) Color.White else Color.White.copy(alpha = 0.7f),
                            fontSize = 12.sp,
                            fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }
}
