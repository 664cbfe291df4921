/*
 * A level meter that draws barCount full-height vertical bars, spaced apart. Bars up to the
 * current level are painted in activeColor and the rest in inactiveColor. Counting starts from the
 * left, or from the right when reversed is set. Sizes and colors come from the RecordVoiceBar
 * styleable attributes and fall back to defaults. setSelected updates the level and redraws, but
 * accepts at most one update every 200 ms.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.res2.MarksViewStyleable

class RecordVoiceBarView : View {

    private var barCount = 5
    private var barWidth = 2f
    private var barSpacing = 4f
    private val paint = Paint()
    /**
     * Index of the highest lit bar. A value of -1 lights no bar.
     */
    private var level = -1
    private var activeColor = Color.GRAY
    private var inactiveColor = Color.GRAY
    private var reversed = false
    /**
     * Time of the last level change that setSelected accepted.
     */
    private var lastUpdateTime: Long = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, MarksViewStyleable.RecordVoiceBar)
        barCount = typedArray.getInteger(MarksViewStyleable.RecordVoiceBar_barCount, 5)
        barWidth = typedArray.getDimension(MarksViewStyleable.RecordVoiceBar_barWidth, 2f)
        barSpacing = typedArray.getDimension(MarksViewStyleable.RecordVoiceBar_barSpacing, 4f)
        activeColor = typedArray.getColor(MarksViewStyleable.RecordVoiceBar_activeColor, Color.GRAY)
        inactiveColor = typedArray.getColor(MarksViewStyleable.RecordVoiceBar_inactiveColor, Color.GRAY)
        reversed = typedArray.getBoolean(MarksViewStyleable.RecordVoiceBar_reversed, false)
        typedArray.recycle()
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in 0 until barCount) {
            // Bars are laid out from x = 0. With barWidth 2 and barSpacing 4, bar 2 spans from 12
            // to 14.
            val left = i * (barWidth + barSpacing)
            val right = left + barWidth
            // When reversed, lighting starts at the right end. With 5 bars and level 1, only bars
            // 4 and 3 use activeColor.
            paint.color = if (reversed) {
                if (barCount - 1 - i <= level) activeColor else inactiveColor
            } else {
                if (i <= level) activeColor else inactiveColor
            }
            canvas.drawRect(left, 0f, right, height.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Total width of the bars plus the gaps between them. With 5 bars, width 2 and spacing 4,
        // this gives 10 + 16 = 26. Under AT_MOST this width is used as is. In the other modes the
        // given width is used, and the height always comes from the spec.
        val desiredWidth = (barCount * barWidth + (barCount - 1) * barSpacing).toInt()
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(desiredWidth, MeasureSpec.getSize(heightMeasureSpec))
        } else {
            setMeasuredDimension(widthSize, MeasureSpec.getSize(heightMeasureSpec))
        }
    }

    /**
     * A call that arrives within 200 ms of the last accepted one is dropped, not deferred. The
     * bars keep the earlier level until a later call gets through.
     */
    fun setSelected(level: Int) {
        // Redraw at most once every 200 ms
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastUpdateTime >= 200) {
            lastUpdateTime = currentTime
            this.level = level
            invalidate()
        }
    }
}
