/*
 * Launches ImagePreviewActivity through its own start helper from a bare activity and builds the
 * preview from the intent that was recorded. The test then finds the ViewPager2 and checks the
 * page count and the starting page. After laying out the pager at a fixed size, it sends a
 * downward drag to the PreviewImage on the current page and expects the activity to finish.
 */
package com.ixlevel.whochat.imkit.activity

import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.view.preview.PreviewImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A received picture opens in the preview at its place among the chat's pictures; dragging it away closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImagePreviewActivityTest {
    @Test
    fun pictureOpensAtItsPlaceAndClosesWhenDraggedAway() {
        // A chat row opens the preview from the chat screen.
        val chat = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Index 1 of three paths, so the pager must open on b.jpg with three pages.
        ImagePreviewActivity.start(chat, 1, listOf("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"))
        // Robolectric records the start instead of running it; the recorded intent is what builds
        // the preview.
        val intent = shadowOf(chat).nextStartedActivity
        val activity = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // single() fails if the root holds no ViewPager2 as a direct child, or more than one.
        val pager = (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ViewPager2>().single()
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)

        // With exact 1080 by 1920 specs, the pager's inner RecyclerView binds and places the
        // holder for position 1. Without them findViewHolderForAdapterPosition returns null.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        // Child 0 of a ViewPager2 is its internal RecyclerView.
        val page = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView)
            .findViewById<PreviewImage>(R.id.preview_image)
        // All three events share this down time; the move comes 50 ms later and the up 100 ms
        // later.
        val now = SystemClock.uptimeMillis()
        // The finger goes from y 100 to y 900, 800 px straight down, with x fixed at 500.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500f, 100f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 500f, 900f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 500f, 900f, 0))
        // Only the drag can finish the activity here; no back press or finish call is made.
        assertTrue(activity.isFinishing)
    }
}
