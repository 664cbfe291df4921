/*
 * Draws a name avatar as a rectangular colour fill with up to two white characters on top. The
 * fill is a ColorDrawable wrapped at construction, so its colour is fixed at that point. Each draw
 * lets the wrapper paint the fill first and then lays the text over the same bounds.
 */
package com.ixlevel.whochat.ui.view.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.DrawableWrapper

class NameDrawableWrapper(private val name: String) : DrawableWrapper(ColorDrawable(colorFor(name))) {
    companion object {

        /**
         * Sums the character codes modulo 6, so "ab" (195) gives index 3. Null or empty input
         * picks a random index from 0 to 5, so such names can get a different colour each time a
         * drawable is built.
         */
        fun colorFor(s: String?): Int {
            return if (s.isNullOrEmpty())
                Color.parseColor(palette[(0..5).random()])
            else {
                var i = 0
                s.forEach { i += it.code }
                val p = i % 6
                val pp = if (p > palette.size) palette.size - 1 else p
                Color.parseColor(palette[pp])
            }

        }

        private val palette = arrayListOf(
                "#F26730", "#8C40B2", "#22A85A",
                "#E0AB16", "#466BDB", "#D94CAA"
        )
    }


    private val paint by lazy {
        Paint().apply { color = Color.WHITE }
    }


    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        var s = Math.min(bounds.width(), bounds.height()).toFloat()
        // One character is sized at half the shorter side and two at a third, using the same
        // character selection as the circular name drawable.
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
            val dy = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.bottom
            val textHeight = rect.centerY() + dy
            canvas.drawText(text, rect.centerX().toFloat(), textHeight, paint)
        }
    }


}
