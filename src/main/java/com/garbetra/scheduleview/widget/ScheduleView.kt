/*
 * Lays out one day's schedule. The adapter fills one ScheduleItem per position, and span turns
 * each item's start and end into pixel offsets at hourHeight per hour. onMeasure sizes each child
 * to that span, and onLayout places it to the right of the hour labels. A long press binds the
 * same position into one shared editView. That view stays the last child, so it is drawn over the
 * items. dayStart, set through setSelectDate, decides which items are cut off at the top or
 * bottom.
 */
package com.garbetra.scheduleview.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.haibin.calendarview.Calendar

/**
 * One day from 00:00 to 24:00, an hour per row, with the adapter's items placed by their start and
 * end time. An item that starts before the selected day begins at the top; one that ends after it
 * runs to the bottom.
 */
class ScheduleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    abstract class Adapter<T> {
        abstract fun getItemCount(): Int
        abstract fun getItem(position: Int): T
        abstract fun bind(t: T, view: ScheduleItem)
    }

    /**
     * Sizes are in dp and multiplied by density to get pixels; at density 2, hourHeight is 112 px.
     */
    private val density = resources.displayMetrics.density
    private val hourHeight = (56 * density).toInt()
    private val labelWidth = (48 * density).toInt()
    private val linePaint = Paint().apply { color = Color.parseColor("#E5E5E5"); strokeWidth = density }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; textSize = 11 * density }
    private val items = mutableListOf<ScheduleItem>()
    /**
     * Added first in init, while items are inserted in front of it, so it stays the last child and
     * draws on top.
     */
    private val editView = ScheduleItem(context).apply { visibility = GONE }
    /**
     * -1 means no item is being edited.
     */
    private var editPosition = -1
    /**
     * Midnight of the selected day, in epoch milliseconds.
     */
    private var dayStart = 0L
    private var itemClick: ((View, Int) -> Unit)? = null
    private var itemChange: ((View, Int) -> Unit)? = null

    var adapter: Adapter<*>? = null
        set(value) {
            // Setting the adapter rebuilds the children at once; null just removes all items.
            field = value
            notifyDataChanged()
        }

    init {
        setWillNotDraw(false)
        addView(editView)
        // Sets dayStart to today's midnight.
        setSelectDate(null)
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) { itemClick = listener }

    fun setOnItemChangeListener(listener: (View, Int) -> Unit) { itemChange = listener }

    /** The day shown; null is today. */
    fun setSelectDate(calendar: Calendar?) {
        val cl = java.util.Calendar.getInstance()
        // java.util.Calendar numbers months from 0, so month - 1 maps this calendar's month 3 to
        // index 2, March.
        if (calendar != null) cl.set(calendar.year, calendar.month - 1, calendar.day)
        cl.set(java.util.Calendar.HOUR_OF_DAY, 0)
        cl.set(java.util.Calendar.MINUTE, 0)
        cl.set(java.util.Calendar.SECOND, 0)
        cl.set(java.util.Calendar.MILLISECOND, 0)
        dayStart = cl.timeInMillis
        requestLayout()
    }

    fun getEditView(): ScheduleItem = editView

    fun hideEditView() {
        editView.visibility = GONE
        editPosition = -1
    }

    /** Reads every item from the adapter again. */
    fun notifyDataChanged() {
        // Only the item views are removed; editView stays a child.
        items.forEach { removeView(it) }
        items.clear()
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as Adapter<Any?>? ?: return requestLayout()
        for (position in 0 until adapter.getItemCount()) {
            val view = ScheduleItem(context)
            adapter.bind(adapter.getItem(position), view)
            // Each listener captures its own loop position.
            view.setOnClickListener { itemClick?.invoke(it, position) }
            view.setOnLongClickListener { showEditView(position); true }
            items.add(view)
            // Inserting at childCount - 1 keeps editView last.
            addView(view, childCount - 1)
        }
        requestLayout()
    }

    private fun showEditView(position: Int) {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as Adapter<Any?>? ?: return
        // Binding replaces whatever editView showed before, including the times span reads from
        // it.
        adapter.bind(adapter.getItem(position), editView)
        editPosition = position
        editView.visibility = VISIBLE
        editView.setOnClickListener { hideEditView() }
        // The listener receives editView, not the item that was pressed.
        itemChange?.invoke(editView, position)
        requestLayout()
    }

    /** Top and bottom of an item, in pixels from 00:00 of the selected day. */
    private fun span(item: ScheduleItem): Pair<Int, Int> {
        // An item that began before dayStart starts at 0, whatever its startPeriod holds.
        val top = if (item.startMillis < dayStart) 0 else offsetOf(item.startPeriod.hours, item.startPeriod.minutes)
        val bottom = if (item.endMillis >= dayStart + DAY_MILLIS) offsetOf(24, 0)
        else offsetOf(item.endPeriod.hours, item.endPeriod.minutes)
        // Each block is at least half an hour tall. At 112 px per hour, 09:00–09:10 gives top 1008
        // and bottom 1026, which is raised to 1064.
        return top to maxOf(bottom, top + hourHeight / 2)
    }

    /**
     * Multiplies before dividing, so integer division loses under a pixel: 09:30 gives 570 * 112 /
     * 60 = 1064.
     */
    private fun offsetOf(hours: Int, minutes: Int) = (hours * 60 + minutes) * hourHeight / 60

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Every child is cast to ScheduleItem, editView included, so adding any other kind of view
        // throws a ClassCastException here.
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ScheduleItem
            val (top, bottom) = span(child)
            child.measure(
                MeasureSpec.makeMeasureSpec(maxOf(width - labelWidth, 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY)
            )
        }
        // The height is always 24 hours, whatever the spec asks for.
        setMeasuredDimension(width, hourHeight * 24)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ScheduleItem
            // A hidden editView is skipped.
            if (child.visibility == GONE) continue
            val top = span(child).first
            // Children start after the label column.
            child.layout(labelWidth, top, labelWidth + child.measuredWidth, top + child.measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 0..24 covers 25 lines, the last on the bottom edge with the label 24:00.
        for (hour in 0..24) {
            val y = (hour * hourHeight).toFloat()
            canvas.drawLine(labelWidth.toFloat(), y, width.toFloat(), y, linePaint)
            // The text baseline sits one text size below its line, so the label hangs under the
            // line.
            canvas.drawText("%02d:00".format(hour), 4 * density, y + labelPaint.textSize, labelPaint)
        }
    }

    private companion object {
        /**
         * 86,400,000 ms. An item ending at or after dayStart plus this runs to the bottom.
         */
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
