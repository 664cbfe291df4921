/*
 * Clears the pixels of a canvas inside a rounded rectangle at the hole given at construction, so
 * that the area shows through whatever this view would otherwise cover. The rectangle, paint and
 * corner radius are created lazily on the first draw and reused on every later draw.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AiGuideHoleView(context: Context, hole: Rect) : FrameLayout(context) {
    var rect: Rect? = hole
        private set
    // The hole is cleared through the overlay, its ends rounded as the float button's.
    var paint: Lazy<Paint> = lazy { Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) } }
    var rectF: Lazy<RectF> = lazy { RectF(hole) }
    /**
     * Half the hole's height makes the two short ends full semicircles. For example, a hole 40 px
     * tall gets radius 20 and draws as a pill.
     */
    var rx: Lazy<Number> = lazy { hole.height() / 2f }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制镂空区域
        paint.value.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawRoundRect(rectF.value, rx.value.toFloat(), rx.value.toFloat(), paint.value)

        // Resetting the mode means the shared paint stops clearing pixels once the hole has been
        // drawn.
        paint.value.xfermode = null
    }
}
