package com.ixlevel.whochat.ui.fragment.classkit

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.stu.CourseTaskStuMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main

/** A student's ClassKit, from the main screen's ClassKit tab. */
@RunWith(RobolectricTestRunner::class)
class StudentClassKitTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    /**
     * J50/J52/J54: the student's task entry opens the student's course screen, which shows the
     * first course of its category and the course's courseware; a courseware opens its detail and
     * tasks; a task opens on its page and counts towards the courseware's progress.
     */
    @Test
    fun studentBrowsesCoursewareFromTheClassKitTab() {
        val (label, opened) = openCourseTasks("13800000004", "课堂任务")
        assertEquals("课堂任务", label)
        assertEquals(CourseTaskStuMainActivity::class.java.name, opened.component!!.className)

        val course = Launcher.start(opened)
        val list = course.findViewById<RecyclerView>(R.id.recycler_list)
        Launcher.waitFor { list.itemAt(0)?.findViewById<TextView>(R.id.tvCourseName)?.text == "Fractions" }
        assertEquals("Fractions", list.itemAt(0)!!.findViewById<TextView>(R.id.tvCourseName).text)
        list.itemAt(0)!!.performClick()
        val detail = Launcher.start(Launcher.next(course)!!) as CoursewareDetailActivity
        val tasks = detail.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor { tasks.itemAt(1) != null }
        assertEquals("Fractions", detail.findViewById<TextView>(R.id.first_text).text)
        assertEquals(5, tasks.adapter!!.itemCount)
        assertEquals("已学 0%", detail.findViewById<TextView>(R.id.second_text).text)

        // J54: the reading task opens on its page and, once shown, counts as learned.
        tasks.itemAt(1)!!.performClick()
        val task = Launcher.start(Launcher.next(detail)!!) as CoursewareTaskHomeActivity
        Launcher.waitFor { task.findViewById<TextView>(R.id.subtitle_view)?.text == "Reading: halves and quarters" }
        assertEquals("Reading: halves and quarters", task.findViewById<TextView>(R.id.subtitle_view).text)
        Launcher.waitFor { detail.findViewById<TextView>(R.id.second_text).text == "已学 20%" }
        assertEquals("已学 20%", detail.findViewById<TextView>(R.id.second_text).text)
    }
}
