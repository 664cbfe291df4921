package com.ixlevel.whochat.imkit.appservice

import android.app.Application
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.enums.CC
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** The message side's links to the workbench: the service-notice channel and cloud-disk links in a chat. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class ServiceChannelJobsTest {
    private lateinit var app: Application
    private lateinit var server: Main
    private lateinit var me: String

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

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** J26: a notice an app sent shows in its channel, opening it clears the unread count, and it is removed from the list. */
    @Test
    fun serviceNoticeIsReadClearedAndRemoved() {
        // The timetable app's server posts a notice to the user on the IM socket.
        server.socket.notify(listOf(me), 300, "appMsgRemindNotification", "app-timetable", mapOf("appId" to "app-timetable",
            "appName" to "Timetable", "title" to "Room change", "context" to "Maths moves to room 204",
            "linkmobileurl" to "http://timetable.school.test/m/notice/1"))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val list = SessionListFragment.newInstance(0) as SessionListFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        Launcher.waitFor(10) { list.adapter.data.any { it.session.oppositeId == "app-timetable" } }
        val at = list.adapter.data.indexOfFirst { it.session.oppositeId == "app-timetable" }
        val sid = list.adapter.data[at].session.sid
        val sessions = ImCoreClient.instance.sessionRepository
        assertEquals(1, runBlocking { sessions.querySessionUnReadCount(sid, me).first() })

        // The list takes one tap each half second of uptime (a device has been up longer than the test's clock).
        Launcher.idle(1)
        list.binding.recyclerView.row(at).findViewById<View>(R.id.content).performClick()
        var started: Intent? = null
        Launcher.waitFor(10) { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val channel = Launcher.start(started!!)
        assertTrue(channel is AppServiceActivity)
        val notices = channel.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (notices.adapter?.itemCount ?: 0) > 0 }
        waitUntil { runBlocking { sessions.querySessionUnReadCount(sid, me).first() } == 0 }
        // A notice's link opens in the browser, with the user's hid.
        notices.row(0).performClick()
        val page = shadowOf(channel).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertTrue(page.getStringExtra("url")!!.startsWith("http://timetable.school.test/m/notice/1?hid="))

        Launcher.idle(1)
        val shown = list.adapter.data.indexOfFirst { it.session.sid == sid }
        list.binding.recyclerView.row(shown).findViewById<View>(R.id.del_chat_layout).performClick()
        Launcher.waitFor(10) { list.adapter.data.none { it.session.sid == sid } }
        assertTrue(list.adapter.data.none { it.session.sid == sid })
    }

    /** J49: a cloud-disk link in a chat opens through the disk's SSO url. */
    @Test
    fun cloudDiskLinkInAChatOpensThroughSso() {
        val peer = StandInClient(server).signIn("13800000003").connect()
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "Slides: https://storage.example/disk/file/42", "needAck" to true)
        peer.next(); peer.next()
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        UserChatActivity.launch(from, peer.uid, generateChatSessionId(me, peer.uid))
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        var link: ClickableSpan? = null
        var text: TextView? = null
        Launcher.waitFor(10) {
            messages.measure(0, 0); messages.layout(0, 0, 1080, 100_000)
            text = (0 until messages.childCount).mapNotNull { messages.getChildAt(it).findViewById<TextView>(R.id.messageText) }.lastOrNull()
            link = (text?.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java).firstOrNull() }
            link != null
        }
        link!!.onClick(text!!)
        var opened: Intent? = null
        Launcher.waitFor(10) { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue(opened!!.dataString!!, opened!!.dataString!!.startsWith("https://storage.example/disk/file/42?ticket="))
    }
}
