package com.ixlevel.whochat.ui.fragment.classkit

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.whochat.R
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeActivity
import com.ixlevel.whochat.ui.activity.classkit.coursetask.stu.CourseTaskStuMainActivity
import com.ixlevel.whochat.ui.dialog.classkit.coursetask.CoursewareTaskHomeBottomDialogFragment
import com.ixlevel.whochat.ui.fragment.classkit.coursetask.QuestionnaireContainerFragment
import course.adapter.CourseCategoryTextAdapter
import course.adapter.CoursewareAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
     * The student's task entry opens the student's course screen, which shows the
     * first course of its category and the course's courseware; the course picker switches the
     * course and the semester, and back; a courseware opens its detail and tasks; a task opens on
     * its page and counts towards the courseware's progress, the task bar turns to the next and the
     * directory to the task picked from its list, whose questionnaire scrolls to its last question.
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
        assertEquals("2026-2027 / 1 | Mathematics", course.findViewById<TextView>(R.id.title_view).text)

        // English has no courseware yet; last semester's Mathematics is another category.
        pick(course, "2026-2027 / 1", "English")
        Launcher.waitFor { (list.adapter as CoursewareAdapter).data.isEmpty() }
        assertEquals(0, (list.adapter as CoursewareAdapter).data.size)
        pick(course, "2025-2026 / 2", "Mathematics")
        pick(course, "2026-2027 / 1", "Mathematics")
        Launcher.waitFor { list.itemAt(0)?.findViewById<TextView>(R.id.tvCourseName)?.text == "Fractions" }
        Launcher.tap(list.itemAt(0)!!)
        val detail = Launcher.start(Launcher.next(course)!!) as CoursewareDetailActivity
        val tasks = detail.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor { tasks.itemAt(1) != null }
        assertEquals("Fractions", detail.findViewById<TextView>(R.id.first_text).text)
        assertEquals(5, tasks.adapter!!.itemCount)
        assertEquals("已学 0%", detail.findViewById<TextView>(R.id.second_text).text)

        // The reading task opens on its page and, once shown, counts as learned.
        Launcher.tap(tasks.itemAt(1)!!)
        val task = Launcher.start(Launcher.next(detail)!!) as CoursewareTaskHomeActivity
        Launcher.waitFor { task.findViewById<TextView>(R.id.subtitle_view)?.text == "Reading: halves and quarters" }
        assertEquals("Reading: halves and quarters", task.findViewById<TextView>(R.id.subtitle_view).text)
        Launcher.waitFor { detail.findViewById<TextView>(R.id.second_text).text == "已学 20%" }
        assertEquals("已学 20%", detail.findViewById<TextView>(R.id.second_text).text)
        // The task bar turns to the next task.
        Launcher.tap(task.findViewById(R.id.ll_task_next))
        assertEquals(2, task.findViewById<ViewPager2>(R.id.pager).currentItem)
        // The directory lists the tasks; picking one turns to it.
        Launcher.tap(task.findViewById(R.id.ll_task_directory))
        val directory = task.supportFragmentManager.fragments.filterIsInstance<CoursewareTaskHomeBottomDialogFragment>().single().binding!!
        Launcher.waitFor { directory.root.findViewById<RecyclerView>(R.id.recycler).itemAt(3) != null }
        Launcher.tap(directory.root.findViewById<RecyclerView>(R.id.recycler).itemAt(3)!!)
        assertEquals(3, task.findViewById<ViewPager2>(R.id.pager).currentItem)
        // That task is the questionnaire, whose page scrolls down to its open question.
        val page = task.supportFragmentManager.fragments.filterIsInstance<QuestionnaireContainerFragment>().single().requireView()
        Launcher.waitFor { page.findViewById<View>(R.id.etAnswer) != null }
        val why = page.findViewById<View>(R.id.etAnswer)
        why.requestRectangleOnScreen(Rect(0, 0, why.width, why.height), true)
        Launcher.idle(1)
        assertTrue(why.getGlobalVisibleRect(Rect()))
    }

    /** On the student's course screen, opens the course picker from the course title and picks [name] of the semester [year]. */
    private fun pick(screen: Activity, year: String, name: String) {
        Launcher.tap(screen.findViewById(R.id.ll_course))
        val years = screen.window.decorView.findViewById<RecyclerView>(R.id.yearRecyclerView)
        val courses = screen.window.decorView.findViewById<RecyclerView>(R.id.courseRecyclerView)
        val row = { list: RecyclerView, label: String -> (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.tvCategory).text == label } }
        Launcher.waitFor { row(years, year) != null }
        Launcher.tap(row(years, year)!!)
        Launcher.waitFor { (courses.adapter as CourseCategoryTextAdapter).data.all { "${it.schoolYear} / ${it.schoolSemester}" == year } && row(courses, name) != null }
        Launcher.tap(row(courses, name)!!)
        Launcher.waitFor { screen.findViewById<TextView>(R.id.title_view).text == "$year | $name" }
        assertEquals("$year | $name", screen.findViewById<TextView>(R.id.title_view).text)
        // The user reads the picked course's list before picking again (a load still on its way would answer last).
        Thread.sleep(1000)
        Launcher.idle()
    }
}
