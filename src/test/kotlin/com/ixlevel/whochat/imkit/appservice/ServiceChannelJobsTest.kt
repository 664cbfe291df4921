package com.ixlevel.whochat.imkit.appservice

import android.app.Application
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.di.viewModelModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.session.SessionListFragment
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.web.WebActivity
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * The message side as the app starts it (the IM core signed in at the stand-in, TheyChatApp's modules), for the
 * workbench's and moments' jobs that reach it.
 */
abstract class MessageSideTest {
    protected lateinit var app: Application
    protected lateinit var server: Main
    protected lateinit var me: String

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        signInWithImCore(app, "13800000002").let { server = it.first; me = it.second }
        IMCenter.init(app, withCallReceiver = false)
        // The modules TheyChatApp starts.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, viewModelModule, toolsModule))
    }

    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    /** Opens the main screen; gives its messages tab's first session tab (all sessions). */
    protected fun openSessionList(): SessionListFragment {
        val main = Launcher.start(Intent(app, MainActivity::class.java)) as MainActivity
        return main.supportFragmentManager.findFragmentByTag("f0")!!.childFragmentManager.findFragmentByTag("f0") as SessionListFragment
    }
}

/** The service-notice channel. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class ServiceChannelJobsTest : MessageSideTest() {
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A notice an app sent shows in its channel, opening it clears the unread count, and it is removed from the list. */
    @Test
    fun serviceNoticeIsReadClearedAndRemoved() {
        // The timetable app's server posts a notice to the user on the IM socket.
        server.socket.notify(listOf(me), 300, "appMsgRemindNotification", "app-timetable", mapOf("appId" to "app-timetable",
            "appName" to "Timetable", "title" to "Room change", "context" to "Maths moves to room 204",
            "linkmobileurl" to "http://timetable.school.test/m/notice/1"))

        val list = openSessionList()
        // The IM core may still be connecting to this test's stand-in; the notice kept for the user comes with its sync.
        Launcher.waitFor(30) { list.adapter.data.any { it.session.oppositeId == "app-timetable" } }
        val at = list.adapter.data.indexOfFirst { it.session.oppositeId == "app-timetable" }
        assertTrue("the notice's channel is listed", at >= 0)
        val sid = list.adapter.data[at].session.sid
        val sessions = ImCoreClient.instance.sessionRepository
        assertTrue(runBlocking { sessions.querySessionUnReadCount(sid, me).first() } > 0)

        // The list takes one tap each half second of uptime (a device has been up longer than the test's clock).
        Launcher.idle(1)
        Launcher.tap(list.binding.recyclerView.row(at).findViewById(R.id.content))
        var started: Intent? = null
        Launcher.waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val channel = Launcher.start(started!!)
        assertTrue(channel is AppServiceActivity)
        val notices = channel.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor { (notices.adapter?.itemCount ?: 0) > 0 }
        waitUntil { runBlocking { sessions.querySessionUnReadCount(sid, me).first() } == 0 }
        // A notice's link opens in the browser, with the user's hid.
        Launcher.tap(notices.row(0))
        val page = shadowOf(channel).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("url")!!.startsWith("http://timetable.school.test/m/notice/1?hid="))

        Launcher.idle(1)
        val shown = list.adapter.data.indexOfFirst { it.session.sid == sid }
        // The user swipes the row to its start, which shows its buttons, and taps 删除.
        val row = list.binding.recyclerView.row(shown)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20f, 0))
        }
        assertTrue(row.scrollX > 0)
        Launcher.tap(row.findViewById(R.id.del_chat_layout))
        Launcher.waitFor { list.adapter.data.none { it.session.sid == sid } }
        assertTrue(list.adapter.data.none { it.session.sid == sid })
    }
}
