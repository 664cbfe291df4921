/*
 * Builds a bare activity whose content is a ScrollView holding a ScheduleContainer, then feeds the
 * container two one-hour beans. The visible ScheduleItem children of its inner ScheduleView are
 * read and checked for text order, acceptance, vertical placement and height. The test then taps
 * an item, long-clicks another to open the edit view, and refreshes with an empty list.
 */
package com.ixlevel.whochat.ui.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.ScrollView
import com.garbetra.scheduleview.widget.ScheduleItem
import com.garbetra.scheduleview.widget.ScheduleView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean
import com.ixlevel.whochat.start.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The schedule adapter shows the day's items in the widget, placed by their time of day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleContainerTest {
    /**
     * Gives today's epoch millis at the given hour with minutes and seconds zeroed; the
     * milliseconds keep the current value, so at(9) and at(10) are exactly 3,600,000 apart.
     */
    private fun at(hour: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
    }.timeInMillis

    @Test
    fun scheduleAdapterShowsTheDaysItems() {
        // A screen shows the day in a scroll view.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = ScheduleContainer(screen)
        val day = ScrollView(screen).apply { addView(container) }
        screen.setContentView(day)
        var clicked: CalendarScheduleBean? = null
        container.setOnClickCallback { clicked = it }
        // Both beans span one hour (at(9) to at(10), and at(12) to at(13)), which the equal-height
        // check relies on. Meeting's sixth argument is 1 and lunch's is null, which matches the
        // isAccept checks below.
        val meeting = CalendarScheduleBean("c", "u1", at(10), 0, "s1", 1, at(9), "Meeting")
        val lunch = CalendarScheduleBean("c", "u1", at(13), 0, "s2", null, at(12), "Lunch")
        container.setScheduleData(listOf(meeting, lunch))
        Launcher.idle(0)

        val scheduleView = container.findViewById<ScheduleView>(R.id.schedule_view)
        // Only visible children count, because the view holds children besides the items shown;
        // one child is still there after the empty refresh.
        val shown = (0 until scheduleView.childCount).map { scheduleView.getChildAt(it) as ScheduleItem }
            .filter { it.visibility == View.VISIBLE }
        assertEquals(listOf("Meeting", "Lunch"), shown.map { it.tvContent.text.toString() })
        assertTrue(shown[0].isAccept)
        assertFalse(shown[1].isAccept)
        // A larger top means lower on screen, so the 9 o'clock item must sit above the 12 o'clock
        // one.
        assertTrue(shown[0].top < shown[1].top)
        assertEquals(shown[0].height, shown[1].height)

        // The user scrolls to the morning's items.
        day.scrollTo(0, shown[0].top)
        // Idling after the scroll lets layout settle before the tap lands on the second item.
        Launcher.idle(0)
        Launcher.tap(shown[1])
        assertEquals(lunch, clicked)
        // Refreshing with no items closes an open edit view and clears the day.
        shown[0].performLongClick()
        // The long click on the first item must open the edit view, so the empty refresh below has
        // something to close.
        assertTrue(scheduleView.getEditView().isShowing())
        container.setScheduleData(emptyList())
        assertFalse(scheduleView.getEditView().isShowing())
        // After clearing, the view keeps exactly one child.
        assertEquals(1, scheduleView.childCount)
    }
}
