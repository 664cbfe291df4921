/*
 * Extension functions that wrap any drawable in an oval crop, optionally with a solid ring border.
 * Both return a DrawableWrapper around the receiver, so bounds and state pass to the wrapped
 * drawable. The overridden draw adds the clipping and the border around the wrapped drawable's own
 * draw.
 */
package com.ixlevel.whochat.ui.view.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

fun Drawable.circleClip(): DrawableWrapper {
    val delegate = this

    class CircleClipDrawable : DrawableWrapper(delegate) {
        override fun draw(canvas: Canvas) {
            // The oval fills the bounds, so non-square bounds give an ellipse rather than a
            // circle.
            val path = Path().apply { addOval(RectF(bounds), Path.Direction.CW) }
            val saveCount = canvas.save()
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        }

    }
    return CircleClipDrawable()
}

fun Drawable.transCircleBorder(width: Float, color: Int): DrawableWrapper {
    val delegate = this
    class CircleTransBorderClipWrapper : DrawableWrapper(delegate) {
        private var borderWidth: Float? = null
        private val paint by lazy {
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = width
                this.color = color
            }
        }

        override fun draw(canvas: Canvas) {
            if (borderWidth == null)
                // Scales the requested width by the share of the canvas width this drawable
                // covers, and caches the result on the first draw. Width 4 with bounds 100 wide on
                // a 200-wide canvas becomes 2, and later bounds changes keep that value.
                borderWidth = width * bounds.width() / canvas.width
            paint.strokeWidth = borderWidth!!
            canvas.save()
            val path = Path().apply {
                addOval(
                        RectF(bounds.left + borderWidth!!, bounds.top + borderWidth!!,
                                bounds.right - borderWidth!!, bounds.bottom - borderWidth!!),
                        Path.Direction.CW)
            }
            // Content is clipped to the oval inset by the full border width. The stroke is centred
            // on an oval inset by half that width, so it covers exactly the ring out to the bounds
            // edge.
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restore()
            // 边框是对称的 画一半下来
            val se = borderWidth!! / 2
            val borderPath = Path().apply {
                addOval(
                        RectF(bounds.left + se, bounds.top + se, bounds.right - se, bounds.bottom - se),
                        Path.Direction.CW)
            }
            canvas.drawPath(borderPath, paint)
        }
    }
    return CircleTransBorderClipWrapper()
}
