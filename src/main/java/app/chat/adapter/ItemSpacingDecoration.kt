/*
 * Adds horizontal spacing around each item of a RecyclerView. Items are separated by a narrow gap
 * on their right, and the first and last items get a wider margin on their outer edge.
 */
package app.chat.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.dpToPxInt

class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * 左右间距较大
     */
    private val edgeSpacing = context.dpToPxInt(16)

    /**
     * 列之间的间距
     */
    private val innerSpacing = context.dpToPxInt(8)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)

        // 设置左右间距
        outRect.left = 0
        // Every item except the last gets innerSpacing on its right side only, so two neighbouring
        // items are separated by exactly one gap.
        outRect.right = innerSpacing
        if (pos == 0) {
            outRect.left = edgeSpacing
        }
        // With three items, position 2 is the last and gets edgeSpacing on the right. A single
        // item at position 0 gets edgeSpacing on both sides.
        if (pos == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.right = edgeSpacing
        }

    }
}
