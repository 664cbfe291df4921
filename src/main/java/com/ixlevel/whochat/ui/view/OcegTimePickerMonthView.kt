/*
 * Draws each day cell of a month grid for the calendar library's MonthView. The text hook shows
 * "今" for the current day and the day number for every other day. It picks the selected paint or a
 * paint based on whether the day is today, in the current month, or outside it. The preview hook
 * sets the current-day colour and the size and corner radius of the selection square, which the
 * selection hook then draws centred in the cell. No scheme marks are drawn.
 */
package com.ixlevel.whochat.ui.view

import util.DensityUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import androidx.compose.runtime.internal.StabilityInferred
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

@SuppressLint("ViewConstructor")
@StabilityInferred(parameters = 0)
class OcegTimePickerMonthView(context: Context) : MonthView(context) {

    /**
     * 圆角半径
     */
    private var radius = 0f

    /**
     * 边长
     */
    private var itemSize = 0f

    override fun onDrawText(
        canvas: Canvas?,
        calendar: Calendar?,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val baselineY = mTextBaseLine + y
        val cx: Int = mItemWidth / 2 + x

        // The calendar argument is dereferenced with !!, so a null Calendar throws here.
        var text = if (calendar!!.isCurrentDay) "今" else calendar.day.toString()
        if (isSelected) {
            canvas!!.drawText(text, cx.toFloat(), baselineY.toFloat(), mSelectTextPaint)
        } else {
            canvas!!.drawText(
                text, cx.toFloat(), baselineY.toFloat(),
                if (calendar.isCurrentDay) mCurDayTextPaint else if (calendar.isCurrentMonth) mCurMonthTextPaint else mOtherMonthTextPaint
            )
        }
    }

    override fun onPreviewHook() {
        mCurDayTextPaint.color = Color.parseColor("#7755FF")
        // The radius and item size are kept as density-scaled pixel values. onDrawSelected reads
        // them, so they must be set before any selection is drawn.
        radius = DensityUtils.dp2px(8F)
        itemSize = DensityUtils.dp2px(40F)
    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {}

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        val cx: Int = x + mItemWidth / 2
        val cy: Int = y + mItemHeight / 2

        // The square is centred on the cell. For example, with x = 0, a cell width of 100 and
        // itemSize 80, cx is 50 and the left edge is 10.
        val left = cx + -itemSize / 2
        val top = cy + -itemSize / 2
        val rect = RectF(left, top, left + itemSize, top + itemSize)
        canvas.drawRoundRect(rect, radius, radius, mSelectedPaint)
        return false
    }
}
