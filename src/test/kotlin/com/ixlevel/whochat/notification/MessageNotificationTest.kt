package com.ixlevel.whochat.notification

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.notify.NotificationHelper
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.enums.CC
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.signInWithImCore
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient
import java.util.UUID

/**
 * J25: a text that arrives while the app is in the background posts a notification on the message
 * channel, titled with the sender's name; tapping it opens the main screen with the chat's session.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class MessageNotificationTest {
    @After
    fun tearDown() {
        stopKoin()
        Main.stop()
    }

    @Test
    fun backgroundMessagePostsANotificationThatOpensItsChat() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The channels and the notifying listener, as the app's start makes them.
        NotificationHelper.initChannels(app)
        val (server, me) = signInWithImCore(app, "13800000004")
        IMCenter.init(app, false)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        val peer = StandInClient(server).signIn("13800000005").connect()
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "are you there?", "needAck" to true)
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil { manager.allNotifications.isNotEmpty() }

        val notification = manager.allNotifications.single()
        assertEquals(peer.login["name"], notification.extras.getString("android.title"))
        assertEquals("are you there?", notification.extras.getCharSequence("android.text").toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(generateChatSessionId(peer.uid, me), tap.getStringExtra("sid"))
    }
}
