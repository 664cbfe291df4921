/*
 * A ViewGroup that shows up to nine ImageViews in a grid, with two columns when there are 1 or 4
 * images and three columns otherwise. setAdapter stores the adapter and calls refresh, which
 * rebuilds the children and asks the adapter to load each image. onMeasure writes the cell size
 * into cellSize, and onLayout reads it, so layout depends on a prior measure pass. Only an EXACTLY
 * width spec computes the grid height, and other modes fall back to the default ViewGroup measure
 * and leave cellSize as it was.
 */
package com.ixlevel.whochat.imkit.widget.view.ninegrid

import util.DensityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.get

/**
 * 九宫格布局
 */
class NineGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    
    /**
     * 九宫格适配器
     */
    abstract class NineGridAdapter(
        val data: List<String>
    ) {
        /**
         * 获取项目数量
         */
        val count: Int
            get() = data.size
        
        /**
         * 加载图片
         */
        abstract fun loadImage(
            imageView: ImageView,
            url: String,
            position: Int
        )
        
        /**
         * 创建ImageView
         */
        fun createImageView(context: android.content.Context, parent: ViewGroup): ImageView {
            return ImageView(context).apply {
                // When fixSingleImageSize is off, onMeasure reads a single
                // child's width and height straight from these params, so loadImage must set real
                // pixel sizes there.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
    
    /**
     * 适配器
     */
    private var adapter: NineGridAdapter? = null
    
    /**
     * 最大图片数量
     */
    private val maxCount = 9
    
    /**
     * 是否固定单个图片大小
     */
    private var fixSingleImageSize = true
    
    /**
     * 项目间距
     */
    private val gap = DensityUtils.dpToPxFloat(context, 4f)
    
    /**
     * 单元格大小
     */
    private val cellSize = IntArray(2)
    
    /**
     * Replacing the adapter immediately discards the old children and builds new ones.
     */
    fun setAdapter(itemAdapter: NineGridAdapter) {
        adapter = itemAdapter
        refresh()
    }
    
    /**
     * Only stores the flag, which takes effect at the next measure, so set it before setAdapter or
     * request a layout afterward.
     */
    fun setFixSingleImageSize(value: Boolean) {
        fixSingleImageSize = value
    }
    
    /**
     * 刷新布局
     */
    fun refresh() {
        if (childCount > 0) {
            // The InLayout variant skips a layout request per removal, and a single requestLayout
            // at the end covers the whole rebuild.
            removeAllViewsInLayout()
        }
        
        val adapter = adapter ?: return
        if (adapter.count == 0) {
            requestLayout()
            return
        }
        
        // Extra URLs are dropped, so 12 URLs produce 9 views, and loadImage receives the same
        // index that onLayout uses for placement.
        val maxItemCount = adapter.count.coerceAtMost(maxCount)
        for (i in 0 until maxItemCount) {
            val childView = adapter.createImageView(context, this)
            addView(childView)
            adapter.loadImage(childView, adapter.data[i], i)
        }
        
        requestLayout()
    }
    
    /**
     * 布局
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val adapter = adapter ?: return
        val count = adapter.count
        var childLeft: Int
        var childTop: Int
        
        for (i in 0 until childCount) {
            val item = getChildAt(i)
            if (item.visibility != GONE) {
                var row = i / 3
                var column = i % 3
                // Decided by adapter.count, not childCount. With 4 images, index 2 maps to row 1,
                // column 0, which gives a 2x2 grid. With 12 images the count still selects three
                // columns.
                if (count == 1 || count == 4) {
                    row = i / 2
                    column = i % 2
                }
                // For example, with a cell width of 100 and column 2, left equals 200 +
                // paddingLeft + 2·gap. The float sum is truncated to whole pixels.
                childLeft = (cellSize[0] * column + paddingLeft + gap * column).toInt()
                childTop = (cellSize[1] * row + paddingTop + gap * row).toInt()
                item.layout(childLeft, childTop, childLeft + cellSize[0], childTop + cellSize[1])
            }
        }
    }
    
    /**
     * 测量
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val count = adapter?.count
        
        // The view's own margins are taken from the available width along with the padding.
        val leftMargin = (layoutParams as? MarginLayoutParams)?.marginStart ?: 0
        val rightMargin = (layoutParams as? MarginLayoutParams)?.marginEnd ?: 0
        val paddingAndMarginHorizontal: Int = paddingStart + paddingEnd + leftMargin + rightMargin
        
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            // With no adapter the view takes the full width and zero height.
            if (count == null) {
                setMeasuredDimension(widthSpecSize, 0)
            } else {
                var expectHeight = 0f
                if (count == 1) {
                    if (fixSingleImageSize) {
                        // 单张图片：高为可用宽度的 2/3，宽为高的 3/4
                        val cellHeight = (widthSpecSize - paddingAndMarginHorizontal) * 2.0f / 3
                        // For example, 300 px available gives a cell height of 200 and a width of
                        // 150. The measured width then shrinks to 150 plus padding and margins, so
                        // the view hugs the image.
                        cellSize[0] = (3 * cellHeight / 4).toInt()
                        cellSize[1] = cellHeight.toInt()
                        widthSpecSize = cellSize[0] + paddingAndMarginHorizontal
                        expectHeight = (cellSize[1] + paddingTop + paddingBottom +
                                ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                                ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)).toFloat()
                    } else {
                        // Reads the first child's params as raw pixel sizes. Unlike the fixed
                        // branch, padding and margins are not added here.
                        cellSize[0] = this[0].layoutParams.width
                        cellSize[1] = this[0].layoutParams.height
                        widthSpecSize = cellSize[0]
                        expectHeight = cellSize[1].toFloat()
                    }
                } else if (count == 4 || count == 2) {
                    // row is the last-row index: 2 images fill row 0 only, and 4 images use rows 0
                    // and 1.
                    val row = if (count == 2) 0 else 1
                    // Two columns share the width minus one gap. For example, (300 − gap) / 2 is
                    // truncated to an int and used as a square cell.
                    val cellWidth = ((widthSpecSize - paddingAndMarginHorizontal - gap) / 2).toInt()
                    cellSize[0] = cellWidth
                    cellSize[1] = cellWidth
                    expectHeight = (cellSize[1] * (row + 1) + gap * row + paddingTop + paddingBottom +
                            ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                            ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)).toFloat()
                } else {
                    // Three columns with two gaps. Counts of 3 and of 5 through 9, and any count
                    // above 9, land in this branch.
                    val cellWidth = ((widthSpecSize - paddingAndMarginHorizontal - gap * 2) / 3).toInt()
                    cellSize[0] = cellWidth
                    cellSize[1] = cellWidth
                    // The last-row index is ceil(count / 3) - 1, with count capped at 9. 5 images
                    // give 1 (two rows), and 9 give 2.
                    val row = count.coerceAtMost(maxCount).let { it / 3 + (if (it % 3 == 0) 0 else 1) - 1 }
                    // For example, 5 images with a 96 px cell give 96·2 + gap + vertical padding
                    // and margins.
                    expectHeight = (cellSize[1] * (row + 1) + gap * row + paddingTop + paddingBottom +
                            ((layoutParams as? MarginLayoutParams)?.topMargin ?: 0) +
                            ((layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)).toFloat()
                }
                setMeasuredDimension(widthSpecSize, expectHeight.toInt())
            }
        } else {
            // cellSize is not recomputed here, so onLayout uses whatever the last EXACTLY measure
            // left, or zeros if there was none.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
