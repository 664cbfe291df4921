package com.ixlevel.whochat.notification

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import app.notify.NotificationHelper
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.imkit.appservice.MessageSideTest
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInClient
import java.util.UUID

/**
 * A text that arrives while the app is in the background posts a notification on the message
 * channel, titled with the sender's name; tapping it opens the main screen, which opens the chat.
 */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class MessageNotificationTest : MessageSideTest() {
    @Test
    fun backgroundMessagePostsANotificationThatOpensItsChat() {
        // The channels, as the app's start makes them.
        NotificationHelper.initChannels(app)
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        val peer = StandInClient(server).signIn("13800000005").connect()
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "are you there?", "needAck" to true)
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitUntil { manager.allNotifications.isNotEmpty() }

        val notification = manager.allNotifications.single()
        assertEquals(peer.login["name"], notification.extras.getString("android.title"))
        assertEquals("are you there?", notification.extras.getCharSequence("android.text").toString())
        // Another chat's message posts a second notification; the first still opens its own chat.
        val other = StandInClient(server).signIn("13800000006").connect()
        other.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "and now?", "needAck" to true)
        waitUntil { manager.allNotifications.size == 2 }
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        val main = Launcher.start(tap)
        val chat = Launcher.start(shadowOf(main).nextStartedActivity) as UserChatActivity
        assertEquals(generateChatSessionId(peer.uid, me), chat.sid)
    }
}
