package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.ui.theme.BgDark
import com.m327.tvlatino.desktop.ui.theme.BrandPurple

/**
 * Cabecera destacada: imagen de fondo a todo el ancho, título, sinopsis corta y el botón que abre
 * la ficha del título.
 */
@Composable
fun Hero(
    title: String,
    overview: String,
    imageUrl: String?,
    onWatch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier.fillMaxWidth().height(400.dp)) {
        RemoteImage(imageUrl, title, Modifier.fillMaxSize(), ContentScale.Crop, targetWidth = 1280)
        // Degradado hacia el fondo para que el texto se lea sobre cualquier imagen.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(listOf(Color.Black.copy(alpha = 0.10f), Color.Black.copy(alpha = 0.35f), BgDark)),
            ),
        )
        Column(Modifier.align(Alignment.BottomStart).padding(start = 28.dp, bottom = 24.dp).widthIn(max = 640.dp)) {
            Text(title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Black,
                maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (overview.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(overview, color = Color.White.copy(alpha = 0.80f), fontSize = 13.sp,
                    maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(14.dp))
            Row(
                Modifier.clickable(onClick = onWatch)
                    .background(BrandPurple, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Default.Info, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
                Text("Más información", color = Color.White, fontWeight = FontWeight.Bold)
            }
        }
    }
}
