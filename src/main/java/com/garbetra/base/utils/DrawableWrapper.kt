/*
 * Drawable extensions that wrap a drawable so it draws clipped to an oval inscribed in its bounds.
 * One variant adds a stroked ring whose width is scaled from the requested width.
 */
package com.garbetra.base.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

fun Drawable.transCircle(): DrawableWrapper {
    return object : DrawableWrapper(this@transCircle) {
        override fun draw(canvas: Canvas) {
            val path = Path()
            // The oval fills the bounds, so non-square bounds give an ellipse rather than a
            // circle.
            path.addOval(RectF(bounds), Path.Direction.CW)
            // Saving and restoring to this count undoes the clip, so later drawing on the canvas
            // is not clipped.
            val saveCount = canvas.save()
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
    }
}

fun Drawable.transCircleBorder(borderWidth: Float = 0f, borderColor: Int): DrawableWrapper {
    return object : DrawableWrapper(this@transCircleBorder) {
        /**
         * The strokeWidth set here is overwritten on every draw with realBorderWidth.
         */
        private val paint: Paint by lazy {
            Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                color = borderColor

            }
        }
        private var realBorderWidth: Float? = null

        override fun draw(canvas: Canvas) {
            if (realBorderWidth == null) {
                // Computed once on the first draw and cached. For example, borderWidth 4, bounds
                // width 100 and canvas width 200 give 2. Later changes to bounds or canvas do not
                // update it.
                realBorderWidth = borderWidth * bounds.width() / canvas.width
            }
            paint.strokeWidth = realBorderWidth!!
            canvas.save()
            val path = Path()
            // The content clip is inset by the full border width, so the image stays inside the
            // ring.
            val l = bounds.left + realBorderWidth!!
            val t = bounds.top + realBorderWidth!!
            val r = bounds.right - realBorderWidth!!
            val b = bounds.bottom - realBorderWidth!!
            path.addOval(RectF(l, t, r, b), Path.Direction.CW)
            canvas.clipPath(path)
            super.draw(canvas)
            canvas.restore()
            // The stroke is centred on its path, so insetting by half the width puts the outer
            // edge on the bounds. For example, width 2 gives offset 1, and the stroke covers 0 to
            // 2 from the edge, meeting the content clip.
            val offset = realBorderWidth!! / 2
            val borderPath = Path()
            val borderLeft = bounds.left + offset
            val borderTop = bounds.top + offset
            val borderRight = bounds.right - offset
            val borderBottom = bounds.bottom - offset
            borderPath.addOval(RectF(borderLeft, borderTop, borderRight, borderBottom), Path.Direction.CW)
            canvas.drawPath(borderPath, paint)

        }

    }
}
