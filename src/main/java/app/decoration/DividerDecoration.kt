/*
 * Draws a solid divider of fixed height between RecyclerView rows, inset from the list's padding
 * by leftMargin and rightMargin. getItemOffsets reserves the space under each row, and onDrawOver
 * fills that space with a rectangle painted above the row content.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

//传入高度/颜色/左右边距
class DividerDecoration(
    private val dividerHeight: Int,
    private val dividerColor: Int,
    private val leftMargin: Int,
    private val rightMargin: Int
) : RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint = Paint()

    init {
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Every position before the last adapter item gets space; with 5 items, positions 0 to 3
        // get dividerHeight and position 4 gets none.
        if (position < state.itemCount - 1) {
            outRect.bottom = dividerHeight
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Counts attached children, not adapter items, so the lowest visible child gets no
        // rectangle.
        for (i in 0 until parent.childCount - 1) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val left = parent.paddingLeft + leftMargin
            val right = parent.width - parent.paddingRight - rightMargin
            val top = view.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            c.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                bottom.toFloat(),
                dividerPaint
            )
        }
    }
}
