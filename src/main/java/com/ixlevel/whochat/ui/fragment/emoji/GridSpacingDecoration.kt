/*
 * Offsets each grid cell horizontally by its column in a five-column layout and adds a top gap of
 * the full padding on every row. Outer edges get half the padding, and each side facing a
 * neighbour gets half the spacing.
 */
package com.ixlevel.whochat.ui.fragment.emoji

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val padding: Int, private val spacing: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)  // item position
        // A position of -1 (the view has no adapter position) gives -1 here and falls into the
        // middle-column case. Example: with padding 48 and spacing 36, a column-0 cell gets left
        // 24 and right 18.
        val column = position % 5  // item column
        when (column) {
            0 -> { // First column
                outRect.left = padding / 2
                outRect.right = (spacing / 2).toInt()
            }
            4 -> { // Last column
                outRect.left = (spacing / 2).toInt()
                outRect.right = padding / 2
            }
            else -> { // Middle columns
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        }
        outRect.top = padding
    }
}
