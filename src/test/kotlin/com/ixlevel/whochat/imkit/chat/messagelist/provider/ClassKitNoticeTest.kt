package com.ixlevel.whochat.imkit.chat.messagelist.provider

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.chat.signInForChat
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.ClassKitHomeworkTeaApi
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.classkit.homework.stu.StuHomeworkDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** ClassKit's notices in the course group's chat. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClassKitNoticeTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    /** Homework a teacher publishes is told in the course group's chat; the student's tap opens it. */
    @Test
    fun homeworkNoticeOpensTheHomework() {
        // Only the server from the pair is needed, so the teacher's client can be bound to it.
        val (server, _) = signInForChat("13800000004")
        // The teacher is a separate client on the same server, so the homework is created by
        // another user than the one whose chat is opened.
        val teacher = ClassKitHomeworkRepository(StandInClient(server).signIn("13800000002").api(ClassKitHomeworkTeaApi::class.java))
        // The cast to Success makes the test fail if creation fails. The deadline is now plus
        // 86,400,000 ms, one day, sent as a string. The returned data becomes the id expected in
        // the intent.
        val id = runBlocking {
            (teacher.createHomework(HomeworkInfoParam(null, "Halves", "Draw one half", 100, 1,
                (System.currentTimeMillis() + 86_400_000).toString(), 1, 0, listOf("c-math-1"), null, null)) as NetworkResult.Success).data.toString()
        }

        // This activity only serves to launch the chat, so the intent it starts can be read from
        // its shadow.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserChatActivity.launchBySid(from, "20001", isGroup = true)
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rows = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        // The row is looked up again on each call, because position 0 has no view holder until the
        // list lays it out.
        val notice = { rows.findViewHolderForAdapterPosition(0)?.itemView }
        Launcher.waitFor { notice()?.findViewById<TextView>(R.id.notifyTitle)?.text == "Halves" }
        assertEquals("Halves", notice()!!.findViewById<TextView>(R.id.notifyTitle).text)

        // The tap goes to the notice's contentFrame, not to its title.
        Launcher.tap(notice()!!.findViewById(R.id.contentFrame))
        val opened = Launcher.next(chat)!!
        assertEquals(StuHomeworkDetailActivity::class.java.name, opened.component!!.className)
        // The homeworkId extra must equal the id the server returned at creation.
        assertEquals(id, opened.getStringExtra("homeworkId"))
    }
}
