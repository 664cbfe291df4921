package com.ixlevel.whochat.rtc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.di.providers.iocal.dao.MessageDao
import com.garbetra.imcore.message.MessageUtils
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
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * A 1:1 audio call's signalling over the IM socket, the other user being a plain
 * socket client of the stand-in. The caller's screen, opened by the person card's 语音通话, offers
 * and, hung up after the answer, tells the other side the call was connected; the callee's screen
 * opens on an offer, answers it, and a
 * hang-up by the other side leaves the call record in their chat, where it shows as a row with the
 * speaking time; declined on the ringing screen, the call ends with the other side; a call the
 * other side declines leaves its declined record with the caller. The screens' buttons are tapped
 * as a user taps them.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class P2pCallTest {
    private lateinit var app: Application
    private lateinit var server: Main
    private lateinit var me: String

    private fun signedIn(phone: String): String {
        app = ApplicationProvider.getApplicationContext()
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.INTERNET,
            Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        val (server, me) = signInWithImCore(app, phone)
        this.server = server
        this.me = me
        IMCenter.init(app)
        // The modules TheyChatApp starts.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, viewModelModule, toolsModule))
        return me
    }

    /** The next call signal [peer] receives, other than a candidate. */
    private fun callFrame(peer: StandInClient.User): Map<String, Any?> {
        while (true) {
            val frame = peer.next()
            if (frame["msgType"] == 6L && frame["signalType"] != "candidate") return frame
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun callerOffersAndHangsUpAConnectedCall() {
        val me = signedIn("13800000001")
        val peer = StandInClient(server).signIn("13800000002").connect()

        val (screen, offer) = callFrom(peer)
        assertEquals(listOf("offer", "audio-offer", me), listOf(offer["signalType"], offer["callType"], offer["f"]))
        // While it rings: the microphone off, and the audio device picked in its dialog (mute, the last row).
        Launcher.tap(screen.get().findViewById(R.id.actionFour))
        waitUntil { screen.get().findViewById<TextView>(R.id.countText).text == "麦克风已关" }
        Launcher.tap(screen.get().findViewById(R.id.actionTwo))
        val devices = (screen.get().supportFragmentManager.findFragmentByTag("SelectAudioDeviceDialog") as DialogFragment)
            .requireView().findViewById<RecyclerView>(R.id.l9)
        Launcher.tap(devices.getChildAt(devices.childCount - 1))
        waitUntil { screen.get().findViewById<TextView>(R.id.statusText).text == "静音" }
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-answer",
            "signalType" to "answer", "callId" to offer["callId"], "extra" to mapOf("sdp" to "v=0 answer", "type" to "answer"))
        waitUntil { screen.get().findViewById<View>(R.id.sessionDuration)?.isShown == true }

        Launcher.tap(screen.get().findViewById(R.id.sessionDuration))
        val end = callFrame(peer)
        assertEquals("cancel", end["signalType"])
        assertEquals(true, end["isConnected"])
    }

    @Test
    fun calleeAnswersAndTheHangUpLeavesACallRecord() {
        val (screen, callId, peer) = ringing("13800000003", "13800000004")

        Launcher.tap(screen.get().findViewById(R.id.actionOne))
        val answer = callFrame(peer)
        assertEquals(listOf("answer", "audio-answer", callId), listOf(answer["signalType"], answer["callType"], answer["callId"]))

        // The call runs five seconds, its speaking time on the callee's screen; then the caller hangs up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val shown = screen.get().findViewById<TextView>(R.id.networkText).text.toString()
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-offer",
            "signalType" to "cancel", "callId" to callId, "isConnected" to true, "speakingDur" to "00:05")
        // The callee's record tells a connected call with that speaking time.
        val row = recordRow(me, peer)
        assertTrue(row, row.matches(Regex("通话结束：\\d\\d:\\d\\d")) && row.endsWith(shown))
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun calleeDeclinesAndTheCallerSeesTheDeclinedRecord() {
        val (screen, _, peer) = declinedCall("13800000005", "13800000006")
        val row = recordRow(me, peer)
        assertTrue(row, row.endsWith("拒绝了语音通话"))
        assertTrue(screen.get().isFinishing)
    }

    @Test
    fun aCallRightAfterADeclinedOneConnects() {
        val (first, _, peer) = declinedCall("13800000003", "13800000004")
        waitUntil { first.get().isFinishing }
        // The caller calls again at once; as on a phone, the first screen is destroyed after the second opened.
        val (second, again) = callFrom(peer)
        first.pause().stop().destroy()
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-answer",
            "signalType" to "answer", "callId" to again["callId"], "extra" to mapOf("sdp" to "v=0 answer", "type" to "answer"))
        waitUntil { second.get().findViewById<View>(R.id.sessionDuration)?.isShown == true }
    }

    @Test
    fun calleeDeclinesOnTheRingingScreen() {
        val (screen, callId, peer) = ringing("13800000001", "13800000002")
        Launcher.tap(screen.get().findViewById(R.id.actionFive))
        assertEquals(listOf("cancel", callId, false), callFrame(peer).let { listOf(it["signalType"], it["callId"], it["isConnected"]) })
        assertTrue(screen.get().isFinishing)
    }

    /** Signed in as [phone], [peerPhone]'s user offers me an audio call: my ringing call screen, the call's id and the peer. */
    private fun ringing(phone: String, peerPhone: String): Triple<ActivityController<P2pCallActivity>, String, StandInClient.User> {
        signedIn(phone)
        val peer = StandInClient(server).signIn(peerPhone).connect()
        val callId = UUID.randomUUID().toString()
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-offer",
            "signalType" to "offer", "callId" to callId, "timestamp" to System.currentTimeMillis(),
            "extra" to mapOf("sdp" to "v=0 offer", "type" to "offer"))
        waitUntil { Shadows.shadowOf(app).peekNextStartedActivity() != null }
        return Triple(Robolectric.buildActivity(P2pCallActivity::class.java, Shadows.shadowOf(app).nextStartedActivity).setup(), callId, peer)
    }

    /** On [peer]'s person card the user taps 语音通话: the call screen and the offer the peer gets. */
    private fun callFrom(peer: StandInClient.User): Pair<ActivityController<P2pCallActivity>, Map<String, Any?>> {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserDetailActivity.launch(from, UserInfo.instance.spaceId, peer.uid)
        val card = Robolectric.buildActivity(UserDetailActivity::class.java, Shadows.shadowOf(from).nextStartedActivity).setup().get()
        // The card's buttons are Compose's, shown once the person is loaded: the button's click action, as a finger's tap.
        val root = generateSequence(listOf(card.window.decorView)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().first()
        fun button() = generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }.flatten()
            .firstOrNull { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "语音通话" } && SemanticsActions.OnClick in it.config }
        waitUntil { button() != null }
        button()!!.config[SemanticsActions.OnClick].action!!.invoke()
        val screen = Robolectric.buildActivity(P2pCallActivity::class.java, Launcher.next(card)).setup()
        return screen to callFrame(peer)
    }

    /** Signed in as [phone], I call [peerPhone]'s user, who declines: my call screen, the offer and the peer. */
    private fun declinedCall(phone: String, peerPhone: String): Triple<ActivityController<P2pCallActivity>, Map<String, Any?>, StandInClient.User> {
        signedIn(phone)
        val peer = StandInClient(server).signIn(peerPhone).connect()
        val (screen, offer) = callFrom(peer)
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-answer",
            "signalType" to "cancel", "callId" to offer["callId"], "isConnected" to false)
        return Triple(screen, offer, peer)
    }

    /** Waits for the call record in the chat with the peer, opens that chat and gives its one row's text. */
    private fun recordRow(me: String, peer: StandInClient.User): String {
        val messages = KoinJavaComponent.get<MessageDao>(MessageDao::class.java)
        val sid = MessageUtils.generateChatSessionId(me, peer.uid)
        waitUntil { runBlocking { messages.queryLatestMessageBySid(me, sid) }?.extra?.has("cancellerUid") == true }
        // The record's notice reaches the listeners on the main thread after it is stored, before the user opens the chat.
        Launcher.idle(1)
        // The chat with the peer shows the record as its one row (the signals are no rows).
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserChatActivity.launch(from, peer.uid, sid)
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, Shadows.shadowOf(from).nextStartedActivity).setup().get()
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        Launcher.waitFor { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 100_000)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0).findViewById<TextView>(R.id.notifyText)
        Launcher.waitFor { row.text.isNotEmpty() }
        return row.text.toString()
    }
}
