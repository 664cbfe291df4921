package com.ixlevel.whochat.rtcroom

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.R
import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.rtcroom.floatwindow.RoomFloatViewService
import com.ixlevel.whochat.rtcroom.floatwindow.RoomVideoFloatView
import com.ixlevel.whochat.rtcroom.widget.MeetingSnapView
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import android.view.WindowManagerGlobal
import server.Json
import server.Main
import server.StandInClient

/**
 * J70-J73: quick meetings between a signed-in user of the app and another user who is a plain
 * socket client of the stand-in: starting one with a picked member, an invitation refused on the
 * calling screen, joining from the ongoing-meeting bar, and an invitation accepted, in whose meeting
 * the microphone, the camera, inviting more from the member list, the floating window (J82) and
 * leaving work; the host, with a member in the meeting, is offered leave or end, and ending tells
 * the member.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class MeetingJobsTest {
    private lateinit var app: Application
    private lateinit var server: Main
    private lateinit var me: String

    private fun signedIn(phone: String, peerPhone: String): StandInClient.User {
        app = ApplicationProvider.getApplicationContext()
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT)
        val (server, uid) = signInWithImCore(app, phone)
        this.server = server
        me = uid
        // The application's modules, as TheyChatApp loads them (its view-model module holds the bar's view model).
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule,
            module { single { MeetingSnapsViewModel() } }))
        IMCenter.init(app)
        return StandInClient(server).signIn(peerPhone).connect()
    }

    /** The next CALL frame of the meeting that [peer] receives (the app's main looper runs meanwhile). */
    private fun meetingFrame(peer: StandInClient.User): Map<String, Any?> {
        var frame: Map<String, Any?>? = null
        waitUntil {
            frame = peer.inbox.poll(50, TimeUnit.MILLISECONDS)
            frame?.get("msgType") == 6L && frame?.get("callType") == "meeting"
        }
        return frame!!
    }

    private fun nextStarted(): Intent {
        waitUntil { Shadows.shadowOf(app).peekNextStartedActivity() != null }
        return Shadows.shadowOf(app).nextStartedActivity
    }

    /** Taps the composable that shows [text], as a finger would (its merged click action). */
    private fun tap(root: View, text: String) {
        val roots = mutableListOf<ViewRootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) roots += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        fun find(node: SemanticsNode): SemanticsNode? {
            val shown = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
            if (shown?.contains(text) == true && SemanticsActions.OnClick in node.config) return node
            return node.children.firstNotNullOfOrNull { find(it) }
        }
        var node: SemanticsNode? = null
        val deadline = System.currentTimeMillis() + 30_000
        while (node == null) {
            assertTrue("\"$text\" not shown", System.currentTimeMillis() < deadline)
            // Frames come as the clock moves on (the meeting bar's animation never ends).
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            roots.clear(); walk(root)
            node = roots.firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** [peer] creates a meeting named [subject] with me and rings me: my calling screen opens. */
    private fun invited(peer: StandInClient.User, subject: String): Pair<Any?, MeetingCallingActivity> {
        val meeting = Json.map(peer.post("api/meeting/create", "subject" to subject, "type" to 0, "participants" to listOf(me)))["meetingId"]
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "meeting",
            "signalType" to "meeting-offer", "roomId" to meeting, "callId" to meeting, "subject" to subject,
            "invitee" to listOf(me), "initiator" to peer.uid, "gRef" to "")
        val ringing = nextStarted()
        assertEquals(listOf(MeetingCallingActivity::class.java.name, meeting), listOf(ringing.component!!.className, ringing.getStringExtra("meetingId")))
        return meeting to Robolectric.buildActivity(MeetingCallingActivity::class.java, ringing).setup().get()
    }

    private fun participant(peer: StandInClient.User, meeting: Any?, uid: String) =
        Json.maps(Json.map(peer.post("api/meeting/info", "meetingId" to meeting))["participantList"]).first { it["userId"] == uid }

    @After
    fun tearDown() {
        ShadowChoreographer.setPaused(false)
        stopKoin()
        Main.stop()
    }

    /** From a chat, I start a quick meeting with [peer] picked: the offer [peer] gets. */
    private fun startedWith(peer: StandInClient.User): Map<String, Any?> {
        val chat = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QuickMeetingStarter.startMeeting(chat, chat.lifecycleScope, "")
        val picker = Robolectric.buildActivity(QuickStartMeetingActivity::class.java, Shadows.shadowOf(chat).nextStartedActivity).setup().get()

        // A search result's tap hands the user to the picker's selection.
        val user = runBlocking { UserInfoManager.instance.loadUserInfo(peer.uid) }!!
        ViewModelProvider(picker)[ContractSelectViewModel::class.java].emitSelectEvent(true, user)
        tap(picker.window.decorView, "开始会议")
        return meetingFrame(peer)
    }

    @Test
    fun quickMeetingStartsWithAPickedMemberWhoIsRung() {
        val peer = signedIn("13800000001", "13800000002")
        val offer = startedWith(peer)
        assertEquals(listOf("meeting-offer", me, listOf(peer.uid)), listOf(offer["signalType"], offer["f"], offer["invitee"]))
        val meeting = nextStarted()
        assertEquals(QuickMeetingActivity::class.java.name, meeting.component!!.className)
        assertEquals(offer["roomId"], meeting.getStringExtra("meetingId"))
    }

    @Test
    fun hostWithAMemberInTheMeetingChoosesToEndItAndTheMemberIsTold() {
        val peer = signedIn("13800000002", "13800000003")
        val meeting = startedWith(peer)["roomId"]
        peer.post("api/meeting/join", "meetingId" to meeting)
        val screen = Robolectric.buildActivity(QuickMeetingActivity::class.java, nextStarted()).setup().get()
        waitUntil { MeetingEngineManager.getInstance().meetingSession?.trtcCloud != null }

        // Close offers the host leave or end; ending, confirmed, ends it for the member too.
        screen.findViewById<View>(R.id.tv_close).performClick()
        waitUntil { screen.window.decorView.findViewById<View>(R.id.roomCloseContent) != null }
        screen.window.decorView.findViewById<View>(R.id.roomCloseContent).findViewById<View>(R.id.card_title).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.info_header_text).performClick()
        assertEquals("end-meeting", meetingFrame(peer)["signalType"])
        waitUntil { screen.isFinishing }
        assertEquals(2L, Json.map(peer.post("api/meeting/info", "meetingId" to meeting))["meetingStatus"])
    }

    @Test
    fun invitationRefusedOnTheCallingScreenTellsTheMeeting() {
        val peer = signedIn("13800000003", "13800000004")
        val (meeting, calling) = invited(peer, "Weekly")
        tap(calling.window.decorView, "拒绝")

        val refuse = meetingFrame(peer)
        assertEquals(listOf("refuse", meeting, me), listOf(refuse["signalType"], refuse["roomId"], refuse["f"]))
        waitUntil { calling.isFinishing }
    }

    @Test
    fun ongoingMeetingBarJoinsTheMeeting() {
        val peer = signedIn("13800000005", "13800000006")
        val meeting = Json.map(peer.post("api/meeting/create", "subject" to "Planning", "type" to 0, "participants" to listOf(me)))["meetingId"]

        ShadowChoreographer.setPaused(true)
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val bar = MeetingSnapView(home.get())
        home.get().setContentView(bar)
        tap(bar, "Planning")

        val joining = nextStarted()
        assertEquals(listOf(QuickMeetingActivity::class.java.name, meeting), listOf(joining.component!!.className, joining.getStringExtra("meetingId")))
        home.pause().stop().destroy()
    }

    @Test
    fun invitationAcceptedJoinsAndInTheMeetingMicrophoneAndCameraTurnOnMoreAreInvitedItMinimisesAndLeavingTellsTheServer() {
        val peer = signedIn("13800000007", "13800000001")
        val (meeting, calling) = invited(peer, "Review")
        peer.post("api/meeting/join", "meetingId" to meeting)
        tap(calling.window.decorView, "接听")
        assertEquals(listOf("answer", meeting), meetingFrame(peer).let { listOf(it["signalType"], it["roomId"]) })

        val screen = Robolectric.buildActivity(QuickMeetingActivity::class.java, nextStarted()).setup().get()
        waitUntil { MeetingEngineManager.getInstance().meetingSession?.trtcCloud != null }
        assertEquals(2L, participant(peer, meeting, me)["status"])

        screen.findViewById<View>(R.id.ll_calling_feature_audio).performClick()
        waitUntil { screen.findViewById<View>(R.id.image_one).isSelected }
        screen.findViewById<View>(R.id.ll_calling_feature_video).performClick()
        waitUntil { screen.findViewById<View>(R.id.image_four).isSelected }

        // Invite more: the member list's invite button opens the picker, whose call rings the picked user.
        val late = StandInClient(server).signIn("13800000002").connect()
        screen.findViewById<View>(R.id.ll_calling_feature_invite).performClick()
        fun shown(fm: FragmentManager, tag: String): DialogFragment {
            waitUntil { fm.findFragmentByTag(tag) != null }
            return fm.findFragmentByTag(tag) as DialogFragment
        }
        val members = shown(screen.supportFragmentManager.fragments.first().childFragmentManager, "MeetingUserFragment")
        tap(members.requireDialog().window!!.decorView, "邀请参会人")
        val picker = shown(members.childFragmentManager, "InviteMainFragment")
        ViewModelProvider(screen)[ContractSelectViewModel::class.java]
            .emitSelectEvent(true, runBlocking { UserInfoManager.instance.loadUserInfo(late.uid) }!!)
        tap(picker.requireDialog().window!!.decorView, "一键呼叫")
        assertEquals(listOf("meeting-offer", meeting, listOf(late.uid)), meetingFrame(late).let { listOf(it["signalType"], it["roomId"], it["invitee"]) })
        // The member already in the meeting learns who was invited.
        assertEquals(listOf("meeting-offer", listOf(late.uid)), meetingFrame(peer).let { listOf(it["signalType"], it["invitee"]) })

        // Minimised (overlay permission granted): the floating window shows, and a tap on it brings the meeting back.
        ShadowSettings.setCanDrawOverlays(true)
        screen.findViewById<View>(R.id.iv_float).performClick()
        var float: Intent? = null
        waitUntil {
            float = generateSequence { Shadows.shadowOf(app).nextStartedService }
                .firstOrNull { it.component!!.className == RoomFloatViewService::class.java.name }
            float != null
        }
        Robolectric.buildService(RoomFloatViewService::class.java, float).create()
        val window = WindowManagerGlobal.getInstance().windowViews.filterIsInstance<RoomVideoFloatView>().single()
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals(RoomFloatViewService::class.java.name, Shadows.shadowOf(app).nextStoppedService.component!!.className)

        screen.findViewById<View>(R.id.tv_close).performClick()
        assertEquals("leave", meetingFrame(peer)["signalType"])
        waitUntil { screen.isFinishing }
        assertEquals(5L, participant(peer, meeting, me)["status"])
        assertTrue(MeetingEngineManager.getInstance().meetingSession == null)
    }
}
