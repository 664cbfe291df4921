/*
 * Spaces a four-column grid: each item gets the same left and right inset, and items from the
 * third row down also get a 12dp top gap.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DashboardGridItemDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.left = spacing
        outRect.right = spacing
        // The row is the adapter position divided by four. Position 7 is row 1 and gets no top
        // gap; position 8 is row 2 and gets 12dp.
        val showRow = pos / 4
        outRect.top = if (showRow > 1) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12f,
                Resources.getSystem().displayMetrics
            ).toInt()
        } else {
            0
        }
    }
}
