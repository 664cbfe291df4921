/*
 * SnapHelper asks for the view to settle on, the distance to it and the page to fling to; each
 * answer comes from AutoPagerLayoutManager, and any other layout manager gets no snapping.
 */
package snap

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.ixlevel.whochat.rtcroom.widget.AutoPagerLayoutManager

/** Settles a recycler laid out by AutoPagerLayoutManager on whole pages: a fling moves one page on or back. */
class PageSnapHelper : SnapHelper() {
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? =
        (layoutManager as? AutoPagerLayoutManager)?.getOffsetToPosition(layoutManager.getPosition(targetView)) ?: intArrayOf(0, 0)

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? =
        (layoutManager as? AutoPagerLayoutManager)?.findCurrentPageView()

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val pager = layoutManager as? AutoPagerLayoutManager ?: return RecyclerView.NO_POSITION
        // Only horizontal velocity is read: 1200 goes to the next page, while 0, a leftward fling
        // or a purely vertical fling goes back one page.
        return if (velocityX > 0) pager.getNextPageOffset() else pager.getPreviousPageOffset()
    }
}
