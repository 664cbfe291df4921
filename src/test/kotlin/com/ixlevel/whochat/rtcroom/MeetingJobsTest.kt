package com.ixlevel.whochat.rtcroom

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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
import com.ixlevel.whochat.rtcroom.floatwindow.RoomFloatViewService
import com.ixlevel.whochat.rtcroom.floatwindow.RoomVideoFloatView
import com.ixlevel.whochat.rtcroom.widget.MeetingSnapView
import com.ixlevel.whochat.start.Launcher
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import android.view.WindowManagerGlobal
import server.Json
import server.Main
import server.StandInClient

/**
 * Quick meetings between a signed-in user of the app and another user who is a plain
 * socket client of the stand-in: starting one with a member picked from my recent contacts (or
 * from the group's members), an invitation refused on the calling screen, joining from the
 * ongoing-meeting bar, and an invitation accepted, in whose meeting the microphone, the camera,
 * inviting more from the member list (picked by organisation), the floating window and
 * leaving work; the host, with a member in the meeting, is offered leave or end, and ending tells
 * the member. The screens' controls are tapped as a user taps them.
 */
@RunWith(ProcessPerTestRunner::class)
// A phone's height: two seats of 120 dp with their names take more than the default 470dp screen.
@Config(application = Application::class, qualifiers = "h800dp")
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
        // The application's modules, as TheyChatApp loads them.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, toolsModule, viewModelModule))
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
    @OptIn(ExperimentalComposeUiApi::class)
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
            // As the compose test rule does: lay out what changed since (a list loaded late), no window draws here.
            roots.forEach { it.measureAndLayoutForTest() }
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

    /** From a chat ([sid]: a group's, or "" for my recent contacts), I start a quick meeting with [peer], picked by [name] from the picker's list: the offer [peer] gets. */
    private fun startedWith(peer: StandInClient.User, sid: String, name: String): Map<String, Any?> {
        val chat = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        QuickMeetingStarter.startMeeting(chat, chat.lifecycleScope, sid)
        val picker = Robolectric.buildActivity(QuickStartMeetingActivity::class.java, Shadows.shadowOf(chat).nextStartedActivity).setup().get()
        tap(picker.window.decorView, name)
        tap(picker.window.decorView, "开始会议")
        return meetingFrame(peer)
    }

    @Test
    fun quickMeetingStartsWithAPickedMemberWhoIsRung() {
        val peer = signedIn("13800000001", "13800000002")
        // The peer's message puts them among my recent contacts.
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value, "message" to "hi", "needAck" to true)
        waitUntil { runBlocking { ImCoreClient.instance.loadSessionList(me).first() }.isNotEmpty() }
        val offer = startedWith(peer, "", "Li Ming")
        assertEquals(listOf("meeting-offer", me, listOf(peer.uid)), listOf(offer["signalType"], offer["f"], offer["invitee"]))
        val meeting = nextStarted()
        assertEquals(QuickMeetingActivity::class.java.name, meeting.component!!.className)
        assertEquals(offer["roomId"], meeting.getStringExtra("meetingId"))
    }

    @Test
    fun hostWithAMemberInTheMeetingChoosesToEndItAndTheMemberIsTold() {
        val peer = signedIn("13800000002", "13800000004")
        val meeting = startedWith(peer, "20001", "Zhang Wei")["roomId"]
        peer.post("api/meeting/join", "meetingId" to meeting)
        val screen = Robolectric.buildActivity(QuickMeetingActivity::class.java, nextStarted()).setup().get()
        waitUntil { MeetingEngineManager.getInstance().meetingSession?.trtcCloud != null }

        // Close offers the host leave or end; ending, confirmed, ends it for the member too.
        Launcher.tap(screen.findViewById(R.id.tv_close))
        waitUntil { screen.window.decorView.findViewById<View>(R.id.roomCloseContent) != null }
        Launcher.tap(screen.window.decorView.findViewById<View>(R.id.roomCloseContent).findViewById(R.id.card_title))
        waitUntil { ShadowDialog.getLatestDialog() != null }
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.info_header_text))
        assertEquals("end-meeting", meetingFrame(peer)["signalType"])
        waitUntil { screen.isFinishing }
        assertEquals(2L, Json.map(peer.post("api/meeting/info", "meetingId" to meeting))["meetingStatus"])
    }

    /** A member who refused is called again from the member list; the meeting sent to the background meanwhile, the list still closes. */
    @Test
    fun refusedMemberCalledAgainFromTheMemberListWhileTheMeetingGoesToTheBackground() {
        val peer = signedIn("13800000002", "13800000004")
        val meeting = startedWith(peer, "20001", "Zhang Wei")["roomId"]
        val screen = Robolectric.buildActivity(QuickMeetingActivity::class.java, nextStarted()).setup()
        waitUntil { MeetingEngineManager.getInstance().meetingSession?.trtcCloud != null }
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "meeting",
            "signalType" to "refuse", "roomId" to meeting, "callId" to meeting)
        Launcher.tap(screen.get().findViewById(R.id.ll_calling_feature_invite))
        val fm = screen.get().supportFragmentManager.fragments.first().childFragmentManager
        waitUntil { fm.findFragmentByTag("MeetingUserFragment") != null }
        val list = (fm.findFragmentByTag("MeetingUserFragment") as DialogFragment).requireDialog().window!!.decorView
        tap(list, "未入会")
        tap(list, "呼叫")
        screen.pause().stop()
        assertEquals(listOf("meeting-offer", listOf(peer.uid)), meetingFrame(peer).let { listOf(it["signalType"], it["invitee"]) })
        waitUntil { fm.findFragmentByTag("MeetingUserFragment") == null }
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
    fun meetingThatHasEndedSaysSoWhenJoinedAndCloses() {
        val peer = signedIn("13800000006", "13800000003")
        val meeting = Json.map(peer.post("api/meeting/create", "subject" to "Sync", "type" to 0, "participants" to listOf(me)))["meetingId"]
        peer.post("api/meeting/end", "meetingId" to meeting)
        // Opened as the ongoing-meeting bar opens it.
        val screen = Robolectric.buildActivity(QuickMeetingActivity::class.java,
            Intent(app, QuickMeetingActivity::class.java).putExtra("meetingId", meeting as String)).setup().get()
        waitUntil { screen.isFinishing }
        assertEquals("The meeting has ended", Launcher.toast()?.toString())
    }

    /** Accepted, the calling screen closes; gone before the server has answered, it still opens the meeting. */
    @Test
    fun invitationAcceptedOpensTheMeetingThoughTheCallingScreenIsGoneFirst() {
        val peer = signedIn("13800000004", "13800000005")
        val (meeting, calling) = invited(peer, "Standup")
        tap(calling.window.decorView, "接听")
        // A finished screen is destroyed, and its fragment with it.
        waitUntil { calling.isFinishing }
        calling.supportFragmentManager.run { beginTransaction().remove(fragments.single()).commitNow() }
        val joining = nextStarted()
        assertEquals(listOf(QuickMeetingActivity::class.java.name, meeting), listOf(joining.component!!.className, joining.getStringExtra("meetingId")))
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
        // The seats show who is in: each member's avatar and, below it, the whole line of their name.
        val seats = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val name = { seat: View -> seat.findViewById<TextView>(R.id.tvNickName) }
        waitUntil { seats.childCount == 2 && seats.children.all { name(it).text.isNotEmpty() } }
        assertTrue(seats.children.all { name(it).height >= name(it).lineHeight && it.findViewById<View>(R.id.ivAvatar).height > name(it).height })

        Launcher.tap(screen.findViewById(R.id.ll_calling_feature_audio))
        waitUntil { screen.findViewById<View>(R.id.image_one).isSelected }
        Launcher.tap(screen.findViewById(R.id.ll_calling_feature_video))
        waitUntil { screen.findViewById<View>(R.id.image_four).isSelected }
        // The audio device, picked in its dialog: mute, the last row. A connected Bluetooth headset is offered beside the speaker.
        Shadows.shadowOf(app.getSystemService(AudioManager::class.java)).setOutputDevices(listOf(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER,
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO).map { AudioDeviceInfoBuilder.newBuilder().setType(it).build() })
        Launcher.tap(screen.findViewById(R.id.ll_calling_feature_device))
        val devices = (screen.supportFragmentManager.fragments.first().childFragmentManager.findFragmentByTag("SelectAudioDeviceDialog") as DialogFragment)
            .requireView().findViewById<RecyclerView>(R.id.l9)
        assertEquals(listOf("扬声器", "蓝牙耳机", "静音"), devices.children.map { it.findViewById<TextView>(R.id.ROUTE_NAME).text.toString() }.toList())
        Launcher.tap(devices.getChildAt(devices.childCount - 1))
        waitUntil { screen.findViewById<TextView>(R.id.text_two).text == "静音" }

        // Invite more: the member list's invite button opens the picker, whose call rings the user picked by organisation.
        val late = StandInClient(server).signIn("13800000002").connect()
        Launcher.tap(screen.findViewById(R.id.ll_calling_feature_invite))
        fun shown(fm: FragmentManager, tag: String): DialogFragment {
            waitUntil { fm.findFragmentByTag(tag) != null }
            return fm.findFragmentByTag(tag) as DialogFragment
        }
        val members = shown(screen.supportFragmentManager.fragments.first().childFragmentManager, "MeetingUserFragment")
        tap(members.requireDialog().window!!.decorView, "邀请参会人")
        val picker = shown(members.childFragmentManager, "InviteMainFragment").requireDialog().window!!.decorView
        for (shown in listOf("按组织选", "Teaching Staff", "Li Ming", "一键呼叫")) tap(picker, shown)
        assertEquals(listOf("meeting-offer", meeting, listOf(late.uid)), meetingFrame(late).let { listOf(it["signalType"], it["roomId"], it["invitee"]) })
        // The member already in the meeting learns who was invited.
        assertEquals(listOf("meeting-offer", listOf(late.uid)), meetingFrame(peer).let { listOf(it["signalType"], it["invitee"]) })

        // Minimised (overlay permission granted): the floating window shows, and a tap on it brings the meeting back.
        ShadowSettings.setCanDrawOverlays(true)
        Launcher.tap(screen.findViewById(R.id.iv_float))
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

        Launcher.tap(screen.findViewById(R.id.tv_close))
        assertEquals("leave", meetingFrame(peer)["signalType"])
        waitUntil { screen.isFinishing }
        assertEquals(5L, participant(peer, meeting, me)["status"])
        assertTrue(MeetingEngineManager.getInstance().meetingSession == null)
    }
}
