/*
 * Replaces its text range with a rounded tag. getSize reserves the tag's width plus the trailing
 * margin, and draw paints the background and then the text on a copy of the line's paint. It never
 * touches the font metrics, so the tag does not change the line height.
 */
package com.ixlevel.whochat.utils.stringspan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text on a rounded background. Sizes are in px; a [textSize] of 0 keeps the line's
 * size. [marginEnd] is left empty after the tag.
 */
class RadiusBackgroundSpan(
    private val backgroundColor: Int,
    private val textColor: Int,
    private val textSize: Float,
    private val paddingVertical: Int,
    private val paddingHorizontal: Int,
    private val radius: Float,
    private val marginEnd: Float
) : ReplacementSpan() {

    /**
     * A copy, so changing the colour and size here never alters the paint used for the rest of the
     * line.
     */
    private fun tagPaint(paint: Paint) = Paint(paint).also { if (textSize > 0f) it.textSize = textSize }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val width = tagPaint(paint).measureText(text, start, end)
        // For example, 40px of text with horizontal padding 8 and marginEnd 6 reserves 62px. Any
        // fraction is dropped by toInt.
        return (width + 2 * paddingHorizontal + marginEnd).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val p = tagPaint(paint)
        val width = p.measureText(text, start, end)
        val metrics = p.fontMetrics
        // The tag is centred on the line's text.
        val lineCenter = y + (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        val textHeight = metrics.descent - metrics.ascent
        // The margin is left out of the rectangle, so it stays empty space after the tag.
        val rect = RectF(x, lineCenter - textHeight / 2 - paddingVertical, x + width + 2 * paddingHorizontal, lineCenter + textHeight / 2 + paddingVertical)
        p.color = backgroundColor
        canvas.drawRoundRect(rect, radius, radius, p)
        p.color = textColor
        // The baseline is offset by the tag paint's metrics, which centres the tag text vertically
        // on lineCenter.
        canvas.drawText(text, start, end, x + paddingHorizontal, lineCenter - (metrics.ascent + metrics.descent) / 2, p)
    }
}
