package app.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a grid of [spanCount] columns: [spacingHorizontal] px between columns
 * and [spacingVertical] px between rows, none at the outer edges. Each cell gives up the same
 * width, so the columns stay equal.
 */
open class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacingHorizontal: Int,
    private val spacingVertical: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        outRect.left = column * spacingHorizontal / spanCount
        outRect.right = spacingHorizontal - (column + 1) * spacingHorizontal / spanCount
        outRect.top = if (position >= spanCount) spacingVertical else 0
    }
}
