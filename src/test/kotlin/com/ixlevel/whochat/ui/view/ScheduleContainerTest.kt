package com.ixlevel.whochat.ui.view

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garbetra.scheduleview.widget.ScheduleItem
import com.garbetra.scheduleview.widget.ScheduleView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.CalendarScheduleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The schedule adapter shows the day's items in the widget, placed by their time of day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScheduleContainerTest {
    private fun at(hour: Int) = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
    }.timeInMillis

    @Test
    fun scheduleAdapterShowsTheDaysItems() {
        val container = ScheduleContainer(ApplicationProvider.getApplicationContext())
        var clicked: CalendarScheduleBean? = null
        container.setOnClickCallback { clicked = it }
        val meeting = CalendarScheduleBean("c", "u1", at(10), 0, "s1", 1, at(9), "Meeting")
        val lunch = CalendarScheduleBean("c", "u1", at(13), 0, "s2", null, at(12), "Lunch")
        container.setScheduleData(listOf(meeting, lunch))
        container.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), 0)
        container.layout(0, 0, 600, container.measuredHeight)

        val scheduleView = container.findViewById<ScheduleView>(R.id.schedule_view)
        val shown = (0 until scheduleView.childCount).map { scheduleView.getChildAt(it) as ScheduleItem }
            .filter { it.visibility == View.VISIBLE }
        assertEquals(listOf("Meeting", "Lunch"), shown.map { it.tvContent.text.toString() })
        assertTrue(shown[0].isAccept)
        assertFalse(shown[1].isAccept)
        assertTrue(shown[0].top < shown[1].top)
        assertEquals(shown[0].height, shown[1].height)

        shown[1].performClick()
        assertEquals(lunch, clicked)
        // Refreshing with no items closes an open edit view and clears the day.
        shown[0].performLongClick()
        assertTrue(scheduleView.getEditView().isShowing())
        container.setScheduleData(emptyList())
        assertFalse(scheduleView.getEditView().isShowing())
        assertEquals(1, scheduleView.childCount)
    }
}
