/*
 * Draws section headers for a RecyclerView, guided by four position questions that a subclass
 * answers. getItemOffsets opens a headerHeight gap above each header item, and onDraw fills that
 * gap with a background bar and title beneath the items. onDrawOver then paints a sticky header
 * for the first attached child over everything, pushing it up as the next section arrives.
 * drawHeaderText centres each title vertically in whatever band it is given.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppContext
import util.DensityUtils

abstract class SectionHeaderDecoration(
    private val textPaddingLeft: Float, private val headerHeight: Float
) : RecyclerView.ItemDecoration() {
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#F5F7FA")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#6F7780")
        textSize = DensityUtils.sp2px(AppContext.getAppContext(), 15f)
    }
    /**
     * Font metrics top and bottom are measured from the baseline, so half their sum is the text's
     * middle relative to it; e.g. top -16 and bottom 4 give -6, and drawHeaderText puts the
     * baseline 6 px below the band's centre.
     */
    private val textCenterOffset: Float = (textPaint.fontMetrics.top + textPaint.fontMetrics.bottom) / 2


    //是否是粘性头部
    abstract fun isSticky(position: Int): Boolean

    //是否是分割的position
    abstract fun isHeaderPosition(position: Int): Boolean

    //获取分类Header的Title
    abstract fun getHeaderTitle(position: Int): String

    //是否还有下一个Header
    abstract fun hasNextHeader(position: Int): Boolean

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        //只修改对应items的offset
        if (isHeaderPosition(position)) {
            outRect.top = headerHeight.toInt()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        //只绘制headerItem
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            // Bars are drawn in onDraw, before the items, so item views cover them wherever they
            // overlap.
            if (isHeaderPosition(position)) {
                val left = parent.paddingLeft
                val top = view.top - headerHeight
                val right = parent.right - parent.paddingRight
                val bottom = view.top
                //修改绘制的位置为headerItem的上方
                c.drawRect(left.toFloat(), top, right.toFloat(), bottom.toFloat(), backgroundPaint)
                drawHeaderText(c, left, top.toInt(), bottom, getHeaderTitle(position))
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        //获取第一个item
        val view = parent.getChildAt(0)
        val position = parent.getChildAdapterPosition(view)
        //决定是否需要绘制sticky
        if (isSticky(position)) {
            //判断下方是否还有下一个item
            if (hasNextHeader(position) && view.bottom < headerHeight) {
                //如果有，就让sticky跟着这个item移动
                val left = parent.paddingLeft
                // Push-up case: when another header follows and the top child's bottom is above
                // headerHeight, the band is anchored to that bottom edge and slides off with it;
                // e.g. headerHeight 40 and view.bottom 25 draw it from -15 to 25.
                val top = view.bottom - headerHeight
                val right = parent.right - parent.paddingRight
                val bottom = view.bottom
                c.drawRect(left.toFloat(), top, right.toFloat(), bottom.toFloat(), backgroundPaint)
                drawHeaderText(c, left, top.toInt(), bottom, getHeaderTitle(position))
            } else {
                //如果没有移动，就直接绘制头部
                val left = parent.paddingLeft
                // Otherwise the band stays pinned at the top padding with its full headerHeight,
                // whatever the scroll offset.
                val top = parent.paddingTop
                val right = parent.right - parent.paddingRight
                val bottom = parent.paddingTop + headerHeight
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom, backgroundPaint)
                drawHeaderText(c, left, top, bottom.toInt(), getHeaderTitle(position))
            }
        }
    }

    private fun drawHeaderText(c: Canvas, left: Int, top: Int, bottom: Int, headerTitle: String) {
        val x: Float = (left + textPaddingLeft)
        val y: Float = (top + bottom) / 2f - textCenterOffset
        c.drawText(headerTitle, x, y, textPaint)
    }
}
