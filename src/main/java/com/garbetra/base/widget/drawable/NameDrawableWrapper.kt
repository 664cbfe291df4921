/*
 * Draws a name avatar. The wrapped ColorDrawable fills the bounds with a color chosen from the
 * name, then a short excerpt of the name is drawn in white, centered.
 */
package com.garbetra.base.widget.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.DrawableWrapper
import kotlin.math.min

/**
 * 用于展示名字头像：在按名字选出的背景色上居中绘制名字文字
 * */
class NameDrawableWrapper(val name: String) : DrawableWrapper(ColorDrawable(getRandomColor(name))) {

    private val paint: Paint by lazy {
        val paint = Paint()
        paint.color = Color.WHITE
        return@lazy paint
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Text size scales with the smaller side: 120x90 bounds give 45 for one character and 30
        // otherwise. Three-character names show their last two characters, longer names their
        // first two.
        val maxPadding = min(bounds.width(), bounds.height()).toFloat()
        val (textSize, text) = when {
            name.length <= 1 -> maxPadding / 2 to name
            name.length == 2 -> maxPadding / 3 to name
            name.length == 3 -> maxPadding / 3 to name.substring(1, 3)
            else -> maxPadding / 3 to name.substring(0, 2)
        }
        val rect = Rect(bounds)
        paint.textSize = textSize
        paint.textAlign = Paint.Align.CENTER
        // Baseline for vertical centering: ascent -30, descent 8 and bottom 9 on centerY 45 give
        // 19 - 9 + 45 = 55.
        val y =
            (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom + rect.centerY()
        canvas.drawText(text, rect.centerX().toFloat(), y, paint)
    }

    companion object {
        private val colors = arrayListOf(
            "#F26730",
            "#8C40B2",
            "#22A85A",
            "#E0AB16",
            "#466BDB",
            "#D94CAA"
        )

        /**
         * 空字符串随机取色，否则按字符编码之和取色
         */
        fun getRandomColor(str: String?): Int {
            return if (str.isNullOrEmpty()) {
                // Empty or null names get a random color, so two such avatars may differ.
                Color.parseColor(colors[(0..5).random()])
            } else {
                Color.parseColor(
                    colors[str.sumOf { it.code }.let {
                        // E.g. "ab": 97 + 98 = 195, and 195 % 6 = 3, which picks the fourth color.
                        val index = it % 6
                        if (index > colors.size) {
                            colors.size - 1
                        } else {
                            index
                        }
                    }]
                )
            }

        }

    }
}
