/*
 * Extends a single-column GridLayoutManager so that one sticky item stays pinned at the top of a
 * vertical list. When a layout pass or a vertical scroll runs and stickyPositions is non-empty,
 * sticky children whose top has reached the top edge are recycled first. The superclass then lays
 * out or scrolls as usual, and afterwards layoutStickyView adds the nearest sticky item again and
 * pins it at the top. isStickyPosition decides which adapter positions count as sticky, and
 * stickyViews is a shared buffer that getStickyChildren refills on each call.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class StickyGridLayoutManager protected constructor() : GridLayoutManager(null, 1) {
    @JvmField
    var logTag: String? = null

    /**
     * Only whether it is null and its size are checked: null or empty turns all sticky handling
     * off.
     */
    @JvmField
    var stickyPositions: IntArray? = null
    /**
     * Must be assigned before getStickyChildren runs. The same list is cleared and returned on
     * every call, so its contents last only until the next call.
     */
    lateinit var stickyViews: ArrayList<View>

    /**
     * Collects, in child order, the attached children that isStickyPosition accepts, judged by
     * each child's adapter position.
     */
    fun getStickyChildren(): ArrayList<View> {
        stickyViews.clear()
        if (childCount <= 0) return stickyViews

        for (i in 0..childCount - 1) {
            val childAt = getChildAt(i) ?: continue
            if (isStickyPosition(
                    getItemViewType(childAt),
                    (childAt.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                )
            ) {
                stickyViews.add(childAt)
            }
        }
        return stickyViews
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ) {
        val positions = stickyPositions
        // Orientation 1 is RecyclerView.VERTICAL. Horizontal lists and lists without sticky
        // positions go straight to the grid layout.
        if (positions == null || positions.size == 0 || orientation != 1) {
            super.onLayoutChildren(recycler, state)
            return
        }
        // Order matters here: old sticky children are recycled before the superclass fills the
        // list, and the pinned view is added afterwards, so it comes last among the children.
        removeOffscreenStickyViews(recycler)
        super.onLayoutChildren(recycler, state)
        layoutStickyView(recycler, state)
    }

    fun isStickyPosition(itemType: Int, position: Int): Boolean {
        // Matches only adapter positions 4 and 10. itemType is not consulted.
        return if (position == 4 || position == 10) {
            true
        } else {
            false
        }
    }

    // Pins the current top sticky view, pushing it up when the next sticky view overlaps it.
    fun layoutStickyView(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        var topStickyView = findTopStickyView(recycler)
        if (topStickyView == null) {
            return
        }
        var adapterPosition = (topStickyView.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition


        Log.d(logTag, "layoutStickyView---adapterPosition:$adapterPosition")


        // The view may come straight from the Recycler when its item lies above the visible range,
        // so it is attached here before it is measured and laid out.
        addView(topStickyView)



        measureChildWithMargins(topStickyView, 0, 0)
        var stickyChildren = getStickyChildren()


        stickyChildren.forEach {
            val lp = it.layoutParams as RecyclerView.LayoutParams
            val vap = lp.viewAdapterPosition
            Log.d(logTag, "stickyChildren---Position:$vap")
        }

        var topStickyViewHeight = getDecoratedMeasuredHeight(topStickyView)
        var topStickyViewTop = getDecoratedTop(topStickyView)


        Log.d(logTag, "stickyChildren---topStickyViewHeight:$topStickyViewHeight")
        Log.d(logTag, "stickyChildren---topStickyViewTop:$topStickyViewTop")

        // With the pinned view removed, only the other visible sticky items remain, and these are
        // the ones that can push it upward.
        stickyChildren.remove(topStickyView)

        val count = stickyChildren.size
        // Stays 0 when no other sticky item overlaps, which keeps the pinned view flush with the
        // top edge.
        var top = 0
        for (i in 0..count - 1) {
            val childView = stickyChildren[i]
            val childTop = getDecoratedTop(childView)

            // Example: with a pinned height of 100 and topStickyViewTop 0, a following sticky item
            // whose top is 60 gives top = 60 - 100 = -40 and bottom = 60. The pinned view
            // therefore slides up 40 pixels and ends exactly where that item begins. The first
            // matching item wins.
            if (childTop >= topStickyViewTop && childTop <= topStickyViewHeight) {

                top = childTop - topStickyViewHeight
                break
            }
        }

        var bottom = topStickyViewHeight + top

        layoutDecoratedWithMargins(
            topStickyView,
            0,
            top,
            getDecoratedMeasuredWidth(topStickyView),
            bottom
        )

    }

    // Returns the first child if it is sticky, otherwise the nearest sticky view above it.
    fun findTopStickyView(recycler: RecyclerView.Recycler?): View? {
        if (childCount <= 0) {
            return null
        }

        var child = getChildAt(0) ?: return null
        if (!isStickyPosition(
                getItemViewType(child),
                (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
            )
        ) {
            // Walks backwards from the item just above the first visible one. For example, if the
            // first visible position is 7, it checks 6 and 5 and then stops at 4, fetching each
            // view from the Recycler.
            var position = (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition - 1
            while (-1 < position) {
                child = recycler!!.getViewForPosition(position)
                if (isStickyPosition(getItemViewType(child), position)) {
                    return child
                }
                position--
            }
            // No earlier position is sticky, so nothing gets pinned.
            return null
        }
        return child
    }

    /**
     * Recycles each attached sticky child whose decorated top is at or above the top edge, so that
     * layoutStickyView can add the pinned item again fresh after the superclass has run.
     */
    fun removeOffscreenStickyViews(recycler: RecyclerView.Recycler?) {
        if (childCount < 0) return
        for (i in 0..childCount - 1) {
            val childAt = getChildAt(i) ?: continue
            if (isStickyPosition(
                    getItemViewType(childAt),
                    (childAt.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
                )
                && getDecoratedTop(childAt) <= 0
            ) {
                Log.d(logTag, "removeStickyView--- i:${i}}")
                removeAndRecycleView(childAt, recycler!!)
            }
        }

    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val positions = stickyPositions
        if (positions == null || positions.size == 0 || orientation != 1) {
            return super.scrollVerticallyBy(dy, recycler, state)
        }
        removeOffscreenStickyViews(recycler)
        // consumed is the distance the superclass actually scrolled. It is returned to
        // RecyclerView unchanged by the sticky re-layout that follows.
        val consumed = super.scrollVerticallyBy(dy, recycler, state)
        layoutStickyView(recycler, state)
        return consumed

    }
}
