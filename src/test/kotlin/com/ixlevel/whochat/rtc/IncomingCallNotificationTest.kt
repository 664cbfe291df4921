/*
 * Runs one incoming audio call while the app is in the background. The test signs in through the
 * IM core, creates the notification channels and starts IMCenter. It then stops a host activity,
 * so no screen is visible. A second user sends an offer over the socket. The test waits for a
 * notification on the call channel and builds the call screen from the intent the app started. The
 * accept intent must make the app send an answer with the same callId. The cancel broadcast must
 * send cancel, remove the call notification and finish the screen.
 */
package com.ixlevel.whochat.rtc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.notify.NotificationHelper
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.imkit.IMCenter
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/**
 * A call out of the foreground: an offer that arrives while the app is in the background rings in the
 * notification bar too; its answer button answers the call on the call screen and its decline
 * button ends it, taking the notification down.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class IncomingCallNotificationTest {
    @After
    fun tearDown() {
        // Clears Koin's global context and then stops the server, so nothing carries over from
        // this test.
        stopKoin()
        Main.stop()
    }

    @Test
    fun backgroundCallRingsInTheNotificationWhoseButtonsAnswerAndEndIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the call screen is built, so the screen's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.INTERNET,
            Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
        val (server, me) = signInWithImCore(app, "13800000005")
        NotificationHelper.initChannels(app)
        IMCenter.init(app)
        // Setup, pause and stop leave the app with no visible activity. In that state the offer
        // must show up in the notification bar.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        val peer = StandInClient(server).signIn("13800000006").connect()
        val callId = UUID.randomUUID().toString()
        // The peer's frame addresses the signed-in user through "t". The answer must repeat
        // callId.
        peer.send("msgType" to 6, "uuid" to UUID.randomUUID().toString(), "t" to me, "callType" to "audio-offer",
            "signalType" to "offer", "callId" to callId, "timestamp" to System.currentTimeMillis(),
            "extra" to mapOf("sdp" to "v=0 offer", "type" to "offer"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.any { it.channelId == "call" } }
        // nextStartedActivity takes the intent the app started with the notification, so the
        // screen gets that intent's extras.
        val screen = Robolectric.buildActivity(P2pCallActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // FLAG_NO_CREATE returns only a PendingIntent the app has already registered, or null. The
        // request code and intent must therefore match the app's own button intents.
        val flags = PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        val accept = PendingIntent.getActivity(app, 0, Intent(app, P2pCallActivity::class.java).setAction("accept"), flags)
        // newIntent gives the accept intent to the running screen, the way a tap on the answer
        // button would.
        screen.newIntent(shadowOf(accept).savedIntent)
        assertEquals(listOf("answer", callId), callSignal(peer).let { listOf(it["signalType"], it["callId"]) })

        // The decline broadcast is found by its action and sent directly. If it were not
        // registered, the call on null would throw.
        PendingIntent.getBroadcast(app, 0, Intent(app.packageName + ".callreceiver.action.cancel"), flags).send()
        assertEquals("cancel", callSignal(peer)["signalType"])
        assertTrue(notifications.allNotifications.none { it.channelId == "call" })
        assertTrue(screen.get().isFinishing)
    }

    /** The next call signal the peer receives, other than a candidate; the app's main thread runs meanwhile. */
    private fun callSignal(peer: StandInClient.User): Map<String, Any?> {
        // Wall-clock limit of 30 s. Each pass idles the main looper so the app can handle frames
        // and send replies, then waits up to 50 ms for a frame.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val frame = peer.inbox.poll(50, TimeUnit.MILLISECONDS) ?: continue
            // msgType arrives as a Long, so it is compared with 6L, because the Int 6 would never
            // be equal to it. Candidate frames are skipped.
            if (frame["msgType"] == 6L && frame["signalType"] != "candidate") return frame
        }
        throw AssertionError("no call signal within 30 s")
    }
}
