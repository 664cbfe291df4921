/*
 * Wraps LinearLayoutManager so that each layout pass and each vertical scroll is logged under
 * logTag, while the superclass still does all the real layout and scrolling. During vertical
 * scrolling it also looks up each attached child's ViewHolder through getViewHolder, which reads
 * it reflectively from the child's RecyclerView.LayoutParams.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SectionLayoutManager protected constructor() : LinearLayoutManager(null) {
    @JvmField
    var logTag: String? = null

    override fun detachAndScrapAttachedViews(recycler: RecyclerView.Recycler) {
        super.detachAndScrapAttachedViews(recycler)
    }

    // Reads the private mViewHolder field of the child's layout params via reflection.
    fun getViewHolder(view: View?): RecyclerView.ViewHolder? {
        if (view == null) {
            return null
        }
        // Any failure, such as params that are not RecyclerView.LayoutParams or a missing field,
        // is printed and becomes a null result.
        try {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val declaredField = layoutParams.javaClass.getDeclaredField("mViewHolder")
            declaredField.isAccessible = true
            val obj = declaredField[layoutParams]
            return if (obj is RecyclerView.ViewHolder) {
                obj
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ) {
        super.onLayoutChildren(recycler, state)
        Log.d(logTag, "onLayoutChildren--- state:" + state.toString())
    }

    // Always fails with a NullPointerException.
    fun prepareScroll() {
        throw NullPointerException()
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        Log.d(logTag, "scrollVerticallyBy--- dy:$dy;  state:" + state.toString())

        // Runs before the superclass moves anything, so it sees the children in their positions
        // from before this scroll.
        for (i in 0..childCount - 1) {
            getViewHolder(getChildAt(i))
        }

        // The superclass moves the children and returns the distance actually scrolled, which can
        // be less than dy at either end of the list. That value is what RecyclerView receives.
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)

        getViewHolder(getChildAt(0))

        return scrolled
    }
}
