/*
 * Lays out up to showCount items as a centered card stack, with each card further back narrower
 * and lower. onMeasure measures and recycles the first items: the height is the first card's
 * height plus translateY per extra card, and the width is the fixed card width. onLayoutChildren
 * adds the cards back to front, so position 0 draws on top.
 */
package com.ixlevel.whochat.layoutmanager

import android.content.res.Resources
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CardLayoutManager(
    private val showCount: Int, // 最多显示的卡片数，可设置
    private val zoomRatio: Float, // 张间的缩放比例
    private val translateY: Int// 每张卡片的y轴偏移量
) : RecyclerView.LayoutManager() {
    private val cardWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 343f, Resources.getSystem().displayMetrics).toInt()

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    //子view的测量size
    private val childSize = IntArray(2)

    /**
     * Measures a fetched view against the parent specs minus padding, then recycles it so nothing
     * stays attached.
     */
    private fun measureChild(recycler: RecyclerView.Recycler, position: Int, widthSpec: Int, heightSpec: Int, outSize: IntArray) {
        val view = recycler.getViewForPosition(position)
        val lp = view.layoutParams as RecyclerView.LayoutParams
        //对子View做测量
        view.measure(ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, lp.width), ViewGroup.getChildMeasureSpec(heightSpec, paddingTop + paddingBottom, lp.height))
        val width = view.measuredWidth + lp.leftMargin + lp.rightMargin
        val height = view.measuredHeight + lp.topMargin + lp.bottomMargin
        //回收复用池中
        recycler.recycleView(view)
        outSize[0] = width
        outSize[1] = height
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        // Last position laid out: showCount 3 with 5 items gives 2; with no items it is -1, so
        // nothing is added.
        val items = (showCount - 1).coerceAtMost(itemCount - 1)
            //设置item布局
        for (position in items downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view) // 先添加再测量
            measureChildWithMargins(view, 0, 0)

            // The frame runs from y 0 to the decorated measured height plus 12dp, so every card
            // shares the same top.
            val bottom = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics) + getDecoratedMeasuredHeight(view)).toInt()
            val left = (width - getDecoratedMeasuredWidth(view)) / 2
            layoutDecoratedWithMargins(
                view,
                left,
                0,
                left + getDecoratedMeasuredWidth(view),
                bottom
            )
            // Scales width only: zoomRatio 0.05 gives 1, 0.95 and 0.9 for positions 0 to 2, while
            // translateY 30 shifts them by 0, 30 and 60 px.
            view.scaleX = 1 - position * zoomRatio
            view.translationY = (translateY * position).toFloat()
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)
        val widthSize = MeasureSpec.getSize(widthSpec)
        val heightSize = MeasureSpec.getSize(heightSpec)
        var width = widthSize
        var height = heightSize
        // UNSPECIFIED and AT_MOST both start at 0, since 0.coerceAtMost of a nonnegative size is
        // 0; that starting height survives only when there are no items.
        when (widthMode) {
            MeasureSpec.UNSPECIFIED -> width = 0
            MeasureSpec.AT_MOST -> width = 0.coerceAtMost(widthSize)
            else ->{
            }
        }
        when (heightMode) {
            MeasureSpec.UNSPECIFIED -> height = 0
            MeasureSpec.AT_MOST -> height = 0.coerceAtMost(heightSize)
            MeasureSpec.EXACTLY -> {}
            else -> {}
        }
        //对子View做一次测量，高度上取子View的，宽度固定为卡片宽度
        val count = itemCount.coerceAtMost(showCount)
        for (index in 0 until count) {
            measureChild(recycler, index, MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode), childSize)
            if (index == 0) {
                height = childSize[1]
            } else {
                height += translateY
            }
        }
        width = cardWidth
        setMeasuredDimension(width, height)
    }
}
