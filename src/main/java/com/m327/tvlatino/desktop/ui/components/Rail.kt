package com.m327.tvlatino.desktop.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.m327.tvlatino.desktop.ui.theme.BrandBlue
import com.m327.tvlatino.desktop.ui.theme.BrandOrange
import com.m327.tvlatino.desktop.ui.theme.SurfaceDark
import kotlinx.coroutines.launch

/**
 * Gancho para el desplazamiento horizontal con la rueda del ratón; por ahora devuelve el
 * modificador sin cambios.
 */
@Composable
fun Modifier.wheelToHorizontalScroll(state: LazyListState): Modifier = this

/**
 * Carril horizontal genérico. No se muestra si no hay ítems.
 *
 * @param badge texto pequeño opcional por ítem.
 * @param progress fracción 0..1 y etiqueta de tiempo restante, opcionales por ítem.
 * @param isFavorite si el ítem es favorito (muestra la ★ en su póster).
 */
@Composable
fun <T> Rail(
    title: String,
    items: List<T>,
    modifier: Modifier = Modifier,
    cardWidth: Dp = 160.dp,
    cardHeight: Dp = 240.dp,
    imageUrl: (T) -> String?,
    label: (T) -> String,
    isFavorite: (T) -> Boolean = AlwaysFalse,
    onToggleFavorite: ((T) -> Unit)? = null,
    badge: ((T) -> String?)? = null,
    progress: ((T) -> Pair<Float/*frac*/, String/*restante*/>?)? = null,
    categoryFavorite: Boolean = false,
    onToggleCategoryFavorite: (() -> Unit)? = null,
    onSeeAll: (() -> Unit)? = null,
    onClick: (T) -> Unit,
) {
    // This returns before any remember call. When the list becomes empty, the scroll state and
    // hover source leave the composition, so a list that fills again starts scrolled to the
    // beginning.
    if (items.isEmpty()) return
    val state = rememberLazyListState()
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    // The LazyRow's content is remembered, and a new isFavorite (built from the new favourite ids)
    // doesn't always renew it; the posters read the newest one through this state instead.
    val latestIsFavorite by rememberUpdatedState(isFavorite)
    Column(modifier.padding(vertical = 10.dp)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight takes the leftover width, pushing the star and "See All" to the right
            // end.
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f))
            if (onToggleCategoryFavorite != null) {
                IconButton(onClick = onToggleCategoryFavorite, modifier = Modifier.size(30.dp)) {
                    Icon(Icons.Default.Star, "Favorito", modifier = Modifier.size(17.dp),
                        tint = if (categoryFavorite) BrandOrange else Color.White.copy(alpha = 0.35f))
                }
            }
            if (onSeeAll != null) {
                Text(
                    "See All",
                    modifier = Modifier.clickable(onClick = onSeeAll).padding(4.dp),
                    color = BrandOrange, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The hover area wraps both the row and the overlaid chevrons, so moving the pointer onto
        // an arrow does not hide it.
        Box(Modifier.fillMaxWidth().hoverable(hover)) {
            LazyRow(
                state = state,
                modifier = Modifier.wheelToHorizontalScroll(state),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(items.size, contentType = ItemContentTypeAt(NoKey, items)) { index ->
                    RailItem(items, label, imageUrl, cardWidth, cardHeight, { latestIsFavorite(it) }, badge, progress,
                        onToggleFavorite, onClick)(this, index)
                }
            }
            // This is placed after the LazyRow inside the Box, so the arrows draw above the
            // posters.
            ScrollChevrons(state, visible = hovered, cardWidth = cardWidth)
        }
    }
}

/**
 * Carril tipo "Top 10": número XXL tenue detrás y el poster cortado por su izquierda.
 */
@Composable
fun <T> NumberedRail(
    title: String,
    items: List<T>,
    modifier: Modifier = Modifier,
    cardWidth: Dp = 160.dp,
    cardHeight: Dp = 240.dp,
    imageUrl: (T) -> String?,
    label: (T) -> String,
    onSeeAll: (() -> Unit)? = null,
    onClick: (T) -> Unit,
) {
    // This returns before any remember call. When the list becomes empty, the scroll state and
    // hover source leave the composition, so a list that fills again starts scrolled to the
    // beginning.
    if (items.isEmpty()) return
    // Ranks are i + 1, so keeping at most nine items keeps every rank to one digit and the digit
    // fits the fixed 90 dp allowance in NumberedPosterCard. With fewer than nine items, all of
    // them are shown.
    val top = items.take(9) // dígitos de un carácter
    val state = rememberLazyListState()
    val hover = remember { MutableInteractionSource() }
    val hovered by hover.collectIsHoveredAsState()
    Column(modifier.padding(vertical = 10.dp)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight takes the leftover width, pushing "See All" to the right end.
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f))
            if (onSeeAll != null) {
                Text(
                    "See All",
                    modifier = Modifier.clickable(onClick = onSeeAll).padding(4.dp),
                    color = BrandOrange, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        Box(Modifier.fillMaxWidth().hoverable(hover)) {
            LazyRow(
                state = state,
                modifier = Modifier.wheelToHorizontalScroll(state),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // Items are addressed by index rather than by value so the position can be turned
                // into the rank.
                items(top.size) { i ->
                    NumberedRailItem(top, label, imageUrl, cardWidth, cardHeight, onClick)(this, i)
                }
            }
            // This is placed after the LazyRow inside the Box, so the arrows draw above the
            // posters.
            ScrollChevrons(state, visible = hovered, cardWidth = cardWidth)
        }
    }
}

/**
 * Flechas izquierda/derecha superpuestas en los extremos de la hilera; cada una solo se muestra
 * cuando la hilera puede desplazarse en ese sentido y la desplaza según el ancho de tarjeta.
 */
@Composable
fun androidx.compose.foundation.layout.BoxScope.ScrollChevrons(
    listState: LazyListState,
    visible: Boolean,
    cardWidth: Dp = 120.dp,
) {
    val scope = rememberCoroutineScope()
    // animateScrollBy takes pixels, so the card width is converted with the screen's density.
    val step = with(LocalDensity.current) { cardWidth.toPx() }
    // These values are read during composition, so reaching either end recomposes and fades out
    // that arrow.
    val canLeft = listState.canScrollBackward
    val canRight = listState.canScrollForward
    // matchParentSize takes the Box's size after the row is measured, so the overlay never
    // enlarges the rail.
    Row(
        Modifier.matchParentSize(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AnimatedVisibility(visible && canLeft, enter = fadeIn(tween(120)), exit = fadeOut(tween(120))) {
            ChevronButton(Icons.Default.ChevronLeft, "Anterior") {
                // The scroll runs in the composition's scope and is cancelled if the rail leaves
                // the screen.
                scope.launch { listState.animateScrollBy(-step) }
            }
        }
        // Empuja la flecha derecha al extremo opuesto.
        Spacer(Modifier.weight(1f))
        AnimatedVisibility(visible && canRight, enter = fadeIn(tween(120)), exit = fadeOut(tween(120))) {
            ChevronButton(Icons.Default.ChevronRight, "Siguiente") {
                scope.launch { listState.animateScrollBy(step) }
            }
        }
    }
}

@Composable
private fun ChevronButton(icon: ImageVector, desc: String, onClick: () -> Unit) {
    // The padding comes before size and background, so the 8 dp gap stays outside the 40 dp dark
    // circle.
    IconButton(
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 8.dp).size(40.dp)
            .background(Color.Black.copy(alpha = 0.55f), CircleShape),
    ) {
        Icon(icon, contentDescription = desc, tint = Color.White, modifier = Modifier.size(24.dp))
    }
}

/**
 * Póster que, al enfocarse, crece y toma un borde en gradiente; el título solo aparece con el foco.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterCard(
    title: String,
    imageUrl: String?,
    width: Dp,
    height: Dp,
    isFavorite: Boolean = false,
    badge: String? = null,
    /** 0..1 + etiqueta de tiempo restante (abajo, tipo barra de progreso). */
    progress: Pair<Float, String>? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // One source is shared by focusable and combinedClickable, so the focus that drives scale,
    // border and title is the same one the click indication reacts to.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // Scaling changes only the drawing, not the measured size, so neighbours never shift. A 160 dp
    // card grows about 4.8 dp on each side, which stays inside Rail's 12 dp gaps.
    val scale by animateFloatAsState(if (focused) 1.06f else 1f, tween(150), label = "poster-scale")
    // En enfoque la card crece y toma el borde en gradiente.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.width(width).scale(scale),
    ) {
        Box {
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = SurfaceDark),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                modifier = Modifier.width(width).height(height)
                    .focusable(interactionSource = interaction)
                    .combinedClickable(interactionSource = interaction, indication = LocalIndication.current,
                        onClick = onClick, onLongClick = onLongClick)
                    .then(
                        if (focused) Modifier.border(
                            2.dp,
                            Brush.linearGradient(listOf(Color(0xFFA855F7), BrandBlue)),
                            RoundedCornerShape(12.dp),
                        ) else Modifier
                    ),
            ) {
                // The clip repeats the card's 12 dp corners so the cropped image does not spill
                // past them.
                RemoteImage(imageUrl, title, Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop)
            }
            // Etiqueta abajo-izquierda, naranja.
            if (badge != null) {
                // The outer padding spaces the label from the corner, and the inner padding sits
                // inside the orange background.
                Text(badge, modifier = Modifier.align(Alignment.BottomStart).padding(6.dp)
                    .background(BrandOrange, RoundedCornerShape(3.dp)).padding(horizontal = 5.dp, vertical = 2.dp),
                    color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Black)
            }
            // Progreso de visionado: etiqueta de tiempo restante + barra fina.
            progress?.let { (frac, rest) ->
                Column(Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp)) {
                    Text(rest, modifier = Modifier.background(Color.Black.copy(alpha = 0.62f),
                        RoundedCornerShape(4.dp)).padding(horizontal = 4.dp, vertical = 1.dp),
                        color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(3.dp))
                    Box(Modifier.fillMaxWidth().height(3.dp).clip(RoundedCornerShape(2.dp))
                        .background(Color.White.copy(alpha = 0.28f))) {
                        // The clamp keeps the bar visible and inside its track. A fraction of 0
                        // still draws a 2% sliver, and anything above 1 fills the track. On a 160
                        // dp card the track is 148 dp after the 6 dp side padding, so 0.5 draws 74
                        // dp.
                        Box(Modifier.fillMaxWidth(frac.coerceIn(0.02f, 1f)).fillMaxHeight()
                            .background(BrandOrange, RoundedCornerShape(2.dp)))
                    }
                }
            }
            // Indicador de favorito (★) arriba a la derecha.
            if (isFavorite) {
                // Clipping before the background makes the 22 dp backdrop a circle.
                Box(Modifier.align(Alignment.TopEnd).padding(6.dp).size(22.dp).clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.65f)), contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Star, contentDescription = "Favorito",
                        tint = BrandOrange, modifier = Modifier.size(14.dp))
                }
            }
        }
        // Título SOLO en el enfoque (el reposo queda limpio, el foco informa).
        if (focused) {
            Spacer(Modifier.height(4.dp))
            Text(title, color = BrandOrange, fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
                softWrap = false, modifier = Modifier.padding(horizontal = 2.dp))
        }
    }
}

/**
 * Número XXL tenue detrás y póster cortado por su izquierda.
 * Ocupa su ancho honesto (número a la izquierda sin salirse de la fila); el solape del
 * póster sobre el dígito lo da el desplazamiento de -24 dp del póster.
 */
@Composable
internal fun NumberedPosterCard(
    rank: Int,
    title: String,
    imageUrl: String?,
    width: Dp,
    height: Dp,
    onClick: () -> Unit,
) {
    // The slot is wider and taller than the poster. With the 160×240 dp defaults it is 250×264 dp,
    // leaving 90 dp for the digit and 24 dp below the poster for the digit to sink into.
    Row(
        verticalAlignment = Alignment.Bottom,
        modifier = Modifier.width(width + 90.dp).height(height + 24.dp),
    ) {
        // The digit is drawn at 10% white so it reads as background, and the y offset moves it
        // down without changing the layout.
        Text(
            "$rank",
            color = Color.White.copy(alpha = 0.10f),
            fontSize = 220.sp, fontWeight = FontWeight.Black,
            modifier = Modifier.padding(start = 4.dp, end = 0.dp).offset(y = 18.dp),
        )
        // The -24 dp x offset lets the poster overlap the digit's right edge (el póster asoma sobre
        // el borde derecho del dígito). The 24 dp lift matches the extra slot height, so the
        // poster's bottom sits above the slot's bottom edge.
        Box(Modifier.offset(x = (-24).dp).padding(bottom = 24.dp)) {
            // No favourite flag or long-press is passed, so numbered posters never show the star
            // or toggle favourites.
            PosterCard(title, imageUrl, width, height, onClick = onClick)
        }
    }
}
