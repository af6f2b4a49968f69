/*
 * Renders one live channel as a fixed-size, clickable card with the channel icon on the left and
 * its name above a fixed live label. The class holds the whole list and the play callback.
 * `invoke` looks the entry up by index each time it composes, so callers pass the list position of
 * the item being drawn. A click anywhere on the card passes that entry to `onPlay`.
 */
package com.m327.tvlatino.desktop.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.m327.tvlatino.desktop.api.LiveStream
import com.m327.tvlatino.desktop.ui.components.RemoteImage

// Card for one live channel in the preview row; clicking it plays the channel.
class LivePreviewItem(
    private val items: List<LiveStream>,
    private val onPlay: (LiveStream) -> Unit
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {

        // Indexes outside 0 until items.size throw, so the index must come from this same list.
        val item = items[index]

        // Clipping comes before the background so the fill follows the 12dp corners. `clickable`
        // comes before the padding, so the whole 245x88 area responds to clicks, and the content
        // gets 221x64dp.
        Row(
            modifier = Modifier
                .width(245.dp)
                .height(88.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF070910))
                .border(1.dp, Color.White.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .clickable { onPlay(item) }
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Fit keeps the icon's aspect ratio inside the 52dp square.
            RemoteImage(
                item.stream_icon,
                item.name,
                Modifier.size(52.dp),
                ContentScale.Fit
            )

            Spacer(Modifier.width(12.dp))

            // Weight gives the column the remaining 221 - 52 - 12 = 157dp, so names wrap within
            // it.
            Column(Modifier.weight(1f)) {

                // Past two lines the name is cut with an ellipsis, keeping it inside the 64dp
                // content height.
                Text(
                    item.name,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                Spacer(Modifier.height(5.dp))

                Text(
                    "EN VIVO",
                    color = Color(0xFFDD39FC),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )

            }

        }

    }

}
