/*
 * Lays out participant render views in a custom ViewGroup: one child fills the parent, two are
 * stacked with spacing around them, and three or more form a two-column grid. onMeasure computes
 * one shared cell size through computeChildSize and writes it into each child's layout params.
 * onLayout then places children from that same stored size, so it relies on a measure pass having
 * run first. addPeerView asks the set Adapter for a view, records it against its StreamHolder for
 * findPeerView and dispose, and requests a new layout.
 */
package com.ixlevel.whochat.rtc.widget

import util.DensityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.rtc.StreamHolder

class SessionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * 各子view的间隔
     */
    private var spacing: Int = DensityUtils.dp2px(context, 8)
    /**
     * Cell width and height in pixels. computeChildSize returns this same array rather than a
     * copy, so callers see later updates.
     */
    private var childSizes = intArrayOf(0, 0)
    /**
     * Maps each stream to its view. findPeerView searches the keys by id, and dispose releases
     * every mapped view. Nothing here removes entries.
     */
    private val peerViews = HashMap<StreamHolder, ParticipantRenderView>()
    /**
     * While no adapter is set, addPeerView adds nothing.
     */
    private var adapter: Adapter? = null

    /**
     * 计算子view宽高：一个铺满，两个上下排列，更多时两列网格
     */
    fun computeChildSize(parentWidth: Int, parentHeight: Int): IntArray {
        val cnt = childCount
        if (cnt <= 1) {
            childSizes[0] = parentWidth
            childSizes[1] = parentHeight
        } else if (cnt == 2) {
            // Two children get the full width minus side gaps, and three vertical gaps are split
            // between them. Width 1080, height 1920 and spacing 24 give 1032 x 924.
            childSizes[0] = parentWidth - spacing * 2
            childSizes[1] = ((parentHeight - spacing * 3) / 2f).toInt()
        } else {
            // Rows round up, so 5 children take 3 rows and the last row has one empty cell. With 3
            // or more children there are at least 2 rows, so the division below never divides by
            // zero.
            var rows = cnt / 2
            if (cnt % 2 != 0) {
                rows += 1
            }
            // Three horizontal gaps (left, middle, right) are split over two columns: (1080 - 72)
            // / 2 = 504.
            childSizes[0] = ((parentWidth - spacing * 3) / 2f).toInt()
            // rows + 1 gaps are shared out over the rows. Height 1920, spacing 24 and 3 rows give
            // (1920 - 96) / 3 = 608.
            childSizes[1] = ((parentHeight - spacing * (rows + 1)) / rows.toFloat()).toInt()
        }
        return childSizes
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 1) {
            val v = getChildAt(0)
            v.layout(0, 0, childSizes[0], childSizes[1])
        } else if (childCount == 2) {
            val c = childCount
            for (i in 0 until c) {
                val childAt = getChildAt(i)
                val sl = spacing * (i + 1) + (i * childSizes[1])
                childAt.layout(spacing, sl, childSizes[0] + spacing, sl + childSizes[1])
            }
        } else {
            val c = childCount
            for (i in 0 until c) {
                val row = i / 2
                val col = i % 2
                // With 504 x 608 cells and spacing 24, child 3 (row 1, col 1) lands at left 552,
                // top 656.
                val left = spacing * (col + 1) + childSizes[0] * col
                val top = spacing * (row + 1) + row * childSizes[1]
                getChildAt(i).layout(left, top, left + childSizes[0], top + childSizes[1])
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MeasureSpec.getMode(widthMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Fills the shared childSizes array that onLayout reads later.
        val childSizes = computeChildSize(width, height)
        val cnt = childCount
        for (i in 0 until cnt) {
            val childAt = getChildAt(i)
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec)
            val layoutParams = childAt.layoutParams
            layoutParams.width = childSizes[0]
            layoutParams.height = childSizes[1]
        }
        setMeasuredDimension(width, height)
    }

    fun dispose() {
        peerViews.forEach { _, v ->
            v.release()
        }
    }

    fun findPeerView(uid: String): ParticipantRenderView? {
        val holder = peerViews.keys.find { s -> s.id == uid }
        return holder?.let { peerViews[it] }
    }

    /**
     * A null index appends the view; any other index inserts it at that position. The map entry is
     * written before the view is attached.
     */
    fun addPeerView(index: Int? = null, rtcPeer: StreamHolder) {
        adapter?.also {
            it.createView(this, rtcPeer)?.also { prv ->
                peerViews[rtcPeer] = prv
                if (index != null) {
                    addView(prv, index)
                } else {
                    addView(prv)
                }
                requestLayout()
            }
        }
    }

    fun setAdapter(adapter: Adapter) {
        this.adapter = adapter
    }

    abstract class Adapter {
        abstract fun createView(parent: ViewGroup, rtcPeer: StreamHolder): ParticipantRenderView?
    }
}
