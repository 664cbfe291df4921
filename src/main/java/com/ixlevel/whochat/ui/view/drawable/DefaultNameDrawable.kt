/*
 * Draws a name avatar: it fills a circle with a colour derived from the name and draws up to two
 * of the name's characters in white at its centre. The colour is picked once, at construction,
 * through the companion's palette lookup. Each draw rebuilds the circular clip from the current
 * bounds, so the picture follows setBounds without any cached geometry.
 */
package com.ixlevel.whochat.ui.view.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * 一个用字母表示图片的Drawable
 */
internal class DefaultNameDrawable(private val name: String) : Drawable() {

    companion object {

        /**
         * Sums the character codes and takes the total modulo the palette size, so a given name
         * always gets the same colour. For "ab", 97+98=195 and 195 % 7 = 6, the last entry. Null
         * or empty input uses the first entry, which is also the fallback if parsing throws.
         */
        fun colorFor(s: String?): Int {
            if (s.isNullOrEmpty()) return Color.parseColor(palette[0])
            var i = 0
            s.forEach { i += it.code }
            val p = i % palette.size
            return kotlin.runCatching { Color.parseColor(palette[p]) }.getOrElse { colorFor(null) }
        }

        private val palette = arrayListOf(
                "#F26730", "#119ED1", "#8C40B2", "#22A85A",
                "#E0AB16", "#466BDB", "#D94CAA"
        )
    }

    private val paint by lazy {
        Paint().apply { color = Color.WHITE }
    }

    private val color = colorFor(name)

    override fun draw(canvas: Canvas) {
        val w = bounds.width()
        val h = bounds.height()
        val radius = Math.min(w, h) / 2f
        val path = Path().apply {
            addCircle(
                    bounds.centerX().toFloat(), bounds.centerY().toFloat(),
                    radius, Path.Direction.CCW
            )
        }
        val saveCount = canvas.save()
        canvas.clipPath(path)
        // Fills only the clipped circle, so the corners of the bounds stay transparent; setAlpha
        // changes the text paint, not this fill.
        canvas.drawColor(color)
        var s = Math.min(w, h).toFloat()
        // A single character is sized at half the shorter side, and two characters at a third. A
        // three-character name keeps its last two characters, and longer names keep their first
        // two.
        val text = when {
            name.length <= 1 -> {
                // 长度为0 1的情况
                s /= 2
                name
            }
            name.length == 2 -> {
                s /= 3
                name
            }
            name.length == 3 -> {
                s /= 3
                name.substring(1, 3)
            }
            else -> {
                s /= 3
                name.substring(0, 2)
            }
        }

        val rect = Rect(bounds)
        paint.run {
            textSize = s
            textAlign = Paint.Align.CENTER
            val fontMetrics = fontMetrics
            // Puts the baseline below the centre by half the text height minus the bottom extent,
            // so the glyphs sit roughly centred vertically.
            val dy = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom
            val textHeight = rect.centerY() + dy
            canvas.drawText(text, rect.centerX().toFloat(), textHeight, paint)
        }
        canvas.restoreToCount(saveCount)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
