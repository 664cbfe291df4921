/*
 * Adds vertical spacing to list rows: 16dp above the first row and 24dp below every row, converted
 * to pixels with the system display metrics.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // At density 2.0 this gives 32px on top and 48px below. A view with no adapter position
        // reports -1, so it gets only the bottom gap.
        val position = parent.getChildAdapterPosition(view)
        // 第一个 item 上边距 16dp
        if (position == 0) {
            outRect.top = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics
            ).toInt()
        }
        // 所有 item 下边距 24dp
        outRect.bottom = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
