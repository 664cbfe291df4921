/*
 * Draws a tooltip bubble: a rounded rectangle over the whole view except a strip at the bottom, a
 * downward triangle centred in that strip, and optional white text. All geometry is worked out
 * again from the current width and height on each draw, reusing one Path and one RectF. setText
 * stores the text and asks for a redraw.
 */
package com.ixlevel.whochat.ui.view

import util.DensityUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.res2.ColorRes

@StabilityInferred(parameters = 0)
class EvaluateTipView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    private val backgroundPaint = Paint().apply {
        color = context.getColor(ColorRes.tipBackground)
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val textPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * These sizes are in dp, converted to pixels once, so the bubble keeps the same physical size
     * across screen densities.
     */
    private val cornerRadius: Float = DensityUtils.dp2px(context, 4f)
    private val defaultArrowSize: Float = DensityUtils.dp2px(context, 6f)
    private val defaultTextSize: Float = DensityUtils.dp2px(context, 16f)
    private var text: String? = null
    private var arrowHalfWidth = defaultArrowSize
    private var arrowHeight = defaultArrowSize
    private var textSize = defaultTextSize
    /**
     * There are eight values, an x and a y radius for each of the four corners, all equal.
     */
    private val cornerRadii = floatArrayOf(
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius,
        cornerRadius
    )
    private val bodyRect = RectF()
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        path.reset()
        // The body stops arrowHeight above the bottom. For example, with height 100 and
        // arrowHeight 18, the body spans y 0 to 82.
        bodyRect.set(0f, 0f, width, height - arrowHeight)
        path.addRoundRect(bodyRect, cornerRadii, Path.Direction.CCW)
        canvas.drawPath(path, backgroundPaint)

        path.reset()
        path.apply {
            // The base spans twice arrowHalfWidth around the centre. With width 200 and a half
            // width of 18, it runs from x 82 to 118 at y 82, and the tip is at (100, 100).
            moveTo(width / 2 - arrowHalfWidth, height - arrowHeight)
            lineTo(width / 2 + arrowHalfWidth, height - arrowHeight)
            lineTo(width / 2, height)
            close()
        }
        canvas.drawPath(path, backgroundPaint)

        // 绘制文字
        val currentText = text ?: return
        textPaint.textSize = textSize
        val textWidth = textPaint.measureText(currentText)
        // Text wider than the view gives a negative x, and the overflow is cut off at both sides.
        val textX = (width - textWidth) / 2
        val textHeight = textPaint.descent() - textPaint.ascent()
        // This value is a baseline. For example, height 100, arrowHeight 18 and text height 48
        // give 100 - 24 - 9 = 67.
        val textY = height - (textHeight / 2) - (arrowHeight / 2)
        canvas.drawText(currentText, textX, textY, textPaint)
    }

    /**
     * Only a redraw is requested. The view's size does not change to fit the text.
     */
    fun setText(value: String) {
        this.text = value
        invalidate()
    }
}
