/*
 * Logs in through the app's screens with a code, then has a second user signed in over the
 * server's socket send a text to the logged-in user, so one conversation row appears in the main
 * screen's messages tab. The test checks that row's unread count, pins and unpins it, opens it and
 * deletes it. After each test the server and Koin are stopped, so the next test can start both
 * again.
 */
package com.ixlevel.whochat.ui.fragment.session

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.main.MainActivity
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.Main
import server.StandInClient

/** The main screen's messages tab lists a conversation with its unread count; it pins, unpins, opens and deletes it. */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun conversationIsListedPinnedOpenedAndDeleted() {
        val server = startStandIn(Launcher.app)
        val login = Launcher.start(Launcher.next(Launcher.open())!!)
        val code = Launcher.requestCode(login, "13800000001")
        Launcher.type(login.findViewById(R.id.et_code), code)
        val main = Launcher.start(Launcher.next(login)!!) as MainActivity
        // UserInfo.uid is read only after login and becomes the "t" field of the peer's frame,
        // which addresses the text to this user.
        val me = UserInfo.uid
        val peer = StandInClient(server).signIn("13800000002").connect()
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "hi", "needAck" to true)

        // The messages fragment is found by the tag "f0"; the cast fails if another fragment holds
        // that tag.
        val messages = main.supportFragmentManager.findFragmentByTag("f0") as MessageFragment
        val list = messages.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // row() and label() look up position 0 again on each call, because a tap can rebind or
        // remove that holder; row() gives null once the list is empty.
        fun row(): View? = list.findViewHolderForAdapterPosition(0)?.itemView
        fun label(id: Int) = row()?.findViewById<TextView>(id)?.text?.toString()
        // The limit of 30 allows for the frame's trip through the server and socket before the row
        // shows its count.
        Launcher.waitFor(30) { label(R.id.tv_unread) == "1" }
        assertEquals("1", label(R.id.tv_unread))

        Launcher.tap(row()!!.findViewById(R.id.pin_chat_layout))
        Launcher.waitFor { label(R.id.pin_chat_layout) == "取消置顶" }
        assertEquals("取消置顶", label(R.id.pin_chat_layout))
        // A second tap on the same control must bring back the first label, which shows that
        // pinning toggles.
        Launcher.tap(row()!!.findViewById(R.id.pin_chat_layout))
        Launcher.waitFor { label(R.id.pin_chat_layout) == "置顶" }
        assertEquals("置顶", label(R.id.pin_chat_layout))

        Launcher.tap(row()!!.findViewById(R.id.content))
        // Robolectric only records the started activity, so the check reads the intent's component
        // rather than a running chat screen.
        assertEquals(UserChatActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        Launcher.tap(row()!!.findViewById(R.id.del_chat_layout))
        // Deletion is checked twice: the holder at position 0 goes away, and the adapter then
        // reports no items.
        Launcher.waitFor { row() == null }
        assertEquals(0, list.adapter!!.itemCount)
    }
}
