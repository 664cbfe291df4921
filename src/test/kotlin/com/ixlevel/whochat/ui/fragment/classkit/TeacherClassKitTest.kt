package com.ixlevel.whochat.ui.fragment.classkit

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.tea.CourseTaskTeaMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main

/** A teacher's ClassKit, from the main screen's ClassKit tab. */
@RunWith(RobolectricTestRunner::class)
class TeacherClassKitTest {
    /**
     * Runs after each test, so a later test starts with a fresh server and a fresh Koin context.
     */
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    /**
     * The teacher's entry reads "课件" and opens the teacher's courseware of the first
     * course; a search by name lists the matching courseware, which opens its detail.
     */
    @Test
    fun teacherSearchesCoursewareFromTheClassKitTab() {
        // openCourseTasks gives the entry's label and the intent it starts; the intent is only
        // built into a screen at the next step.
        val (label, opened) = openCourseTasks("13800000002", "课件")
        assertEquals("课件", label)
        assertEquals(CourseTaskTeaMainActivity::class.java.name, opened.component!!.className)

        val course = Launcher.start(opened)
        val grid = course.findViewById<RecyclerView>(R.id.recycler_view)
        // itemAt can give null until the grid lays out its rows, hence the safe calls while
        // waiting for the first course to bind.
        Launcher.waitFor { grid.itemAt(0)?.findViewById<TextView>(R.id.tvCourseName)?.text == "Fractions" }
        assertEquals("Fractions", grid.itemAt(0)!!.findViewById<TextView>(R.id.tvCourseName).text)
        assertEquals("Mathematics", course.findViewById<TextView>(R.id.tv_title).text)

        // The tap focuses the search box before text is typed into it.
        Launcher.tap(course.findViewById(R.id.search_input))
        Launcher.type(course.findViewById(R.id.search_input), "Frac")
        // A lambda, because the results list lives in the window's decor view and may not exist
        // until the search answers; each call looks it up again.
        val found = { course.window.decorView.findViewById<RecyclerView>(R.id.loadingList) }
        Launcher.waitFor { found()?.itemAt(0) != null }
        assertEquals("Fractions", found()!!.itemAt(0)!!.findViewById<TextView>(R.id.tvCourseName).text)
        Launcher.tap(found()!!.itemAt(0)!!)
        // Launcher.next gives the intent the course screen started on the tap, and Launcher.start
        // builds that screen.
        val detail = Launcher.start(Launcher.next(course)!!) as CoursewareDetailActivity
        // The detail fills its texts after loading, so the test waits on the subtitle before it
        // checks the task count.
        Launcher.waitFor { detail.findViewById<TextView>(R.id.subtitle_text).text == "Lessons" }
        assertEquals("Lessons", detail.findViewById<TextView>(R.id.subtitle_text).text)
        assertEquals("目录（5个任务）", detail.findViewById<TextView>(R.id.third_text).text)
    }
}
