package com.ixlevel.whochat.ui.fragment.live

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.base.utils.message.generateChatSessionId
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.chat.signInForChat
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.live.LiveContainerActivity
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** A live stream shared in a chat, as its other user opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveWatchTest {
    @After
    fun tearDown() {
        // Stops the global Koin context started during the test, so that a later test can start
        // its own.
        stopKoin()
        Main.stop()
    }

    /** The anchor's live, shared into the chat, opens from its row in the live room as a viewer's. */
    @Test
    fun sharedLiveOpensInTheRoom() {
        val (server, me) = signInForChat("13800000004", module { factory { LiveViewModel(get()) } })
        val anchor = StandInClient(server).signIn("13800000002").connect()
        @Suppress("UNCHECKED_CAST")
        val live = anchor.post("api/live/stream/create", "title" to "Fractions live") as Map<String, Any?>
        // The message goes to me through "t"; its extra copies the app and stream values that the
        // create call returned, with the title the row is later expected to show.
        anchor.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.SHARE_LIVE.value,
            "message" to "", "needAck" to true, "extra" to mapOf("bType" to "live", "title" to "Fractions live",
                "picUrl" to "", "app" to live["app"], "stream" to live["stream"], "uid" to anchor.uid))

        // This bare activity only serves as the context UserChatActivity.launch starts from;
        // Robolectric then builds the chat from the intent it recorded.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        UserChatActivity.launch(from, anchor.uid, generateChatSessionId(me, anchor.uid))
        val chat = Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rows = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        // A lambda rather than a value: the row is looked up again on each call, because position
        // 0 has no view holder until the message list loads.
        val row = { rows.findViewHolderForAdapterPosition(0)?.itemView }
        Launcher.waitFor { row()?.findViewById<TextView>(R.id.liveTitle)?.text == "Fractions live" }
        Launcher.tap(row()!!.findViewById<View>(R.id.contentFrame))

        val opened = shadowOf(chat).nextStartedActivity
        assertEquals(LiveContainerActivity::class.java.name, opened.component!!.className)
        // A live type of 1 opens the viewer's room, whose end button reads 离开 instead of the
        // anchor's 结束.
        assertEquals(1, opened.getIntExtra("key_live_type", -1))
        val room = Robolectric.buildActivity(LiveContainerActivity::class.java, opened).setup().get()
        Launcher.waitFor { room.findViewById<TextView>(R.id.live_title)?.text == "Fractions live" }
        assertEquals("Fractions live", room.findViewById<TextView>(R.id.live_title).text)
        assertEquals("离开", room.findViewById<TextView>(R.id.end_button).text)
    }
}
