/*
 * Draws an animated night-sky background: a fixed set of stars is generated once from a seeded
 * random source, drifts across a gradient-filled canvas, pulses in brightness, and is joined by
 * fading lines when stars are close. A frame loop moves each star in place and advances a shared
 * time value. Star fields are not observable, so the redraw happens only because the Canvas reads
 * that time state. Positions are kept as fractions of the canvas and scaled to pixels at draw
 * time.
 */
package com.m327.tvlatino.desktop.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.runtime.withFrameNanos
import kotlin.math.hypot
import kotlin.math.sin
import kotlin.random.Random
import kotlin.ranges.coerceIn

/**
 * Animated starfield with subtle moving nodes and connections between them.
 */
@Composable
fun StarfieldBackground(
    modifier: Modifier = Modifier,
    starCount: Int = 64,
    animate: Boolean = true,
) {
    // The fixed seed gives the same positions, drift and colors every time the component is first
    // composed.
    val random = remember { Random(7) }
    var time by remember { mutableStateOf(0f) } // drives the star pulse

    // Built once, because remember has no key, so a later change of starCount does not rebuild the
    // list.
    val stars = remember {
        (0 until starCount).map {
            // Drift is within ±0.0003 of the canvas per 60 fps step, and the radius is between 0.8
            // and 2.6 pixels, unscaled.
            Star(
                x = random.nextFloat(),
                y = random.nextFloat(),
                vx = (random.nextFloat() - 0.5f) * 0.0006f,
                vy = (random.nextFloat() - 0.5f) * 0.0006f,
                radius = 0.8f + random.nextFloat() * 1.8f,
                color = when (random.nextInt(3)) {
                    // nextInt(3) picks one of the three colors with equal odds.
                    0 -> Color.White
                    1 -> Color(0xFFC9A9FF)
                    else -> Color(0xFF8E4BFF)
                },
            )
        }
    }

    // Restarts when animate changes; with false it returns at once, freezing both stars and pulse.
    LaunchedEffect(animate) {
        if (!animate) return@LaunchedEffect
        // Zero means no previous frame yet, so the first callback only records its timestamp.
        var last = 0L
        while (true) {
            withFrameNanos { now ->
                if (last != 0L) {
                    // Converts to seconds and clamps, so after a 2 s stall the stars still move at
                    // most 6 steps (0.1 × 60).
                    val dt = ((now - last) / 1_000_000_000f).coerceIn(0f, 0.1f)
                    stars.forEach { s ->
                        s.x += s.vx * dt * 60f
                        // Multiplying by 60 makes vx a per-frame step at 60 fps: vx 0.0003 with dt
                        // 1/60 moves 0.0003 of the width.
                        s.y += s.vy * dt * 60f
                        // wrap-around
                        if (s.x < -0.02f) s.x = 1.02f
                        // The 0.02 margin lets a star leave fully before reappearing at the
                        // opposite edge.
                        if (s.x > 1.02f) s.x = -0.02f
                        if (s.y < -0.02f) s.y = 1.02f
                        if (s.y > 1.02f) s.y = -0.02f
                    }
                    // This state write is what invalidates the Canvas, because Star fields are
                    // plain vars.
                    time += dt
                }
                last = now
            }
        }
    }

    Canvas(modifier = modifier) {
        // base gradient background
        drawRect(
            brush = Brush.linearGradient(
                colors = listOf(
                    Color(0xFF05060C),
                    Color(0xFF0B0716),
                    Color(0xFF120726),
                ),
                start = Offset(0f, 0f),
                end = Offset(size.width, size.height),
            )
        )

        // Reading time inside the draw lambda subscribes the drawing to it.
        drawStars(stars, time)
    }
}

/**
 * Lines are drawn before circles so the stars sit on top of them.
 */
private fun DrawScope.drawStars(stars: List<Star>, time: Float) {
    // connection lines (nodes)
    val linkDist = size.minDimension * 0.22f
    // Visits each unordered pair once (j > i): 64 stars give 2016 pairs.
    for (i in 0 until stars.size) {
        val a = stars[i]
        val ax = a.x * size.width
        val ay = a.y * size.height
        for (j in i + 1 until stars.size) {
            val b = stars[j]
            val bx = b.x * size.width
            val by = b.y * size.height
            val dx = ax - bx
            val dy = ay - by
            if (dx > linkDist || dx < -linkDist || dy > linkDist || dy < -linkDist) continue
            // The axis check above skips far pairs before this square root.
            val d = hypot(dx, dy)
            if (d <= linkDist) {
                // Fades linearly: at half linkDist the alpha is 0.14, and at linkDist it is 0.
                val alpha = (1f - (d / linkDist)) * 0.28f
                // Skips lines too faint to see.
                if (alpha > 0.01f) {
                    drawLine(
                        color = Color(0xFF8E4BFF).copy(alpha = alpha),
                        start = Offset(ax, ay),
                        end = Offset(bx, by),
                        strokeWidth = 1f,
                    )
                }
            }
        }
    }

    // stars
    stars.forEach { s ->
        val cx = s.x * size.width
        val cy = s.y * size.height
        // subtle pulse
        val pulse = 0.75f + 0.25f * sin(time * 2f + s.radius)
        // pulse ranges 0.5–1.0, so alpha runs 0.425–0.85; radius offsets the phase so stars do not
        // pulse together.
        drawCircle(
            color = s.color.copy(alpha = 0.85f * pulse),
            radius = s.radius,
            center = Offset(cx, cy),
        )
    }
}

/**
 * Fills a circle with a radial gradient that fades to transparent at its edge.
 */
fun DrawScope.drawGlow(center: Offset, radius: Float) {
    drawCircle(
        brush = Brush.radialGradient(
            colors = listOf(
                Color(0x66781DFA),
                Color(0x1A781DFA),
                Color.Transparent,
            ),
            center = center,
            radius = radius,
        ),
        radius = radius,
        center = center,
    )
}

/** One star: position and drift in fractions of the canvas, moved in place on each frame. */
private class Star(
    var x: Float,
    var y: Float,
    val vx: Float,
    val vy: Float,
    val radius: Float,
    val color: Color,
)
