package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AiGuideHoleView(context: Context, hole: Rect) : FrameLayout(context) {
    var rect: Rect? = hole
        private set
    lateinit var paint: Lazy<Paint>
    lateinit var rectF: Lazy<RectF>
    lateinit var rx: Lazy<Number>

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制镂空区域外的背景色
        canvas.drawColor(Color.RED)

        // 绘制镂空区域
        canvas.drawRoundRect(rectF.value, rx.value.toFloat(), rx.value.toFloat(), paint.value)

        // Leaves the lazily built paint with no transfer mode once the rounded rect is drawn, so
        // later draws with it use the default mode.
        paint.value.xfermode = null
    }
}
