/*
 * Draws one track chip in a lazy list. It reads the id and name pair at the given index and marks
 * the chip selected when that id equals the selected id. A tap reports the chip's id through the
 * pick callback.
 */
package com.m327.tvlatino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.ui.theme.AccentLight
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark

internal class InlineTrackMenuItem(
    private val tracks: List<Pair<Int, String>>,
    private val selected: Int,
    private val onPick: (Int) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, i: Int) {
        // The index must be inside tracks, or the lookup throws. For example, with tracks (3,
        // "ES") and (5, "EN"), an index of 1 gives id 5 and name "EN".
        val (id, name) = tracks[i]
        val isSel = id == selected
        // Keyed on onPick and id, the same click object survives recomposition while both stay
        // unchanged. A new callback or id creates a new click object.
        val onClick = remember(onPick, id) { InlineTrackMenuChipClick(onPick, id) }
        // clickable comes first in the chain, so the whole chip, including its border, background
        // and padding, responds to taps.
        var baseMod = Modifier.clickable(onClick = onClick)
        // Both branches use the same 16dp rounded shape. The selected chip gets only an accent
        // outline, and the others get a dark filled background.
        if (isSel) {
            baseMod = baseMod.border(1.dp, AccentLight, RoundedCornerShape(16.dp))
        } else {
            baseMod = baseMod.background(SurfaceDark, RoundedCornerShape(16.dp))
        }
        // Padding is applied after the border and background, so the label sits 12dp in from the
        // sides and 6dp in from the top and bottom of the visible chip.
        val chipMod = baseMod.padding(horizontal = 12.dp, vertical = 6.dp)
        Row(modifier = chipMod, verticalAlignment = Alignment.CenterVertically) {
            // Only the selected chip shows the check and its spacer, which makes it 18dp wider (14
            // + 4) than the same label unselected.
            if (isSel) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.White,
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            Text(text = name, color = Color.White, fontSize = 13.sp, maxLines = 1)
        }
    }
}
