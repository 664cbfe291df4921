package com.ixlevel.whochat.imkit.appservice

import android.app.Application
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import org.robolectric.annotation.GraphicsMode
import server.Main
import server.StandInClient

/** What moments and the cloud disk put into a chat. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
// Text is laid out as a device lays it out, so that a finger finds the link in a message.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinksInChatJobsTest : MessageSideTest() {
    /** Opens the chat with [peer] as the session list does. */
    private fun openChat(peer: StandInClient.User): UserChatActivity {
        // A bare activity stands in for the screen that launches the chat. Its recorded start
        // intent is then used to build the real chat screen.
        val from = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The session id comes from generateChatSessionId over me and the peer, so the chat opens
        // on the conversation the peer's frames went to.
        UserChatActivity.launch(from, peer.uid, generateChatSessionId(me, peer.uid))
        return Robolectric.buildActivity(UserChatActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    /** A moment shared into a chat shows as its card, and a tap opens the moment's page in the browser. */
    @Test
    fun momentSharedIntoAChatOpensItsPage() {
        // signIn alone is not enough to send; connect opens the peer's socket that send and next
        // use.
        val peer = StandInClient(server).signIn("13800000003").connect()
        val link = server.url() + "m/moment/1"
        // The share card as the forward screen sends it: to the share channel, with the picked chats as its source.
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to "1000", "cc" to CC.SHARE_MOMENT.value, "needAck" to true,
            "extra" to mapOf("userId" to peer.uid, "name" to "Li Lei", "avatar" to "", "link" to link, "linkmobileurl" to link,
                "title" to "Sports day on Friday", "iconUrl" to "", "source" to listOf(me)))
        // Two frames are read off the peer's socket after each send, as the shared helpers do, so
        // the next send starts with the stream in step.
        peer.next(); peer.next()
        // A card sent straight to me, with no source list, shows too.
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.SHARE_MOMENT.value, "needAck" to true,
            "extra" to mapOf("userId" to peer.uid, "name" to "Li Lei", "avatar" to "", "link" to link, "linkmobileurl" to link,
                "title" to "Art week", "iconUrl" to ""))
        peer.next(); peer.next()
        // The chat opens only after both cards are sent, so both must come from its loaded
        // history.
        val messages = openChat(peer).findViewById<RecyclerView>(R.id.chat_message_list)
        var card: View? = null
        Launcher.waitFor(30) {
            // Measuring with an unspecified spec and laying out 100_000 px tall puts every row on
            // the list, not only those a screen would show.
            messages.measure(0, 0); messages.layout(0, 0, 1080, 100_000)
            // card is set inside the wait and used after it; lastOrNull takes the newest row with
            // that title.
            card = (0 until messages.childCount).map { messages.getChildAt(it) }
                .lastOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "Sports day on Friday" }
            // The wait ends only when both are shown: the card sent through the share channel with
            // a source list, and the one sent straight to me.
            card != null && (0 until messages.childCount).any { messages.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() == "Art week" }
        }
        // The tap goes to the card's contentFrame, the part of the row that handles clicks.
        Launcher.tap(card!!.findViewById(R.id.contentFrame))
        val page = shadowOf(app).nextStartedActivity
        // The page must be WebActivity, and its "url" extra must be exactly the card's link.
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(link, page.getStringExtra("url"))
    }

    /** A cloud-disk link in a chat opens through the disk's SSO url. */
    @Test
    fun cloudDiskLinkInAChatOpensThroughSso() {
        val peer = StandInClient(server).signIn("13800000003").connect()
        // The text carries the address with no link markup, so any clickable span must come from
        // the chat screen.
        peer.send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to me, "cc" to CC.TEXT.value,
            "message" to "Slides: https://storage.example/disk/file/42", "needAck" to true)
        peer.next(); peer.next()
        val messages = openChat(peer).findViewById<RecyclerView>(R.id.chat_message_list)
        var link: ClickableSpan? = null
        var text: TextView? = null
        // Each pass searches the rows again, because rows bound later replace earlier views.
        Launcher.waitFor(30) {
            text = (0 until messages.childCount).mapNotNull { messages.getChildAt(it).findViewById<TextView>(R.id.messageText) }
                .lastOrNull { it.text.contains("storage.example/disk/file/42") }
            // Only the first ClickableSpan is used; the text holds a single address.
            link = (text?.text as? Spanned)?.let { it.getSpans(0, it.length, ClickableSpan::class.java).firstOrNull() }
            link != null
        }
        // The user taps the link in the message's text.
        val start = (text!!.text as Spanned).getSpanStart(link)
        val layout = text!!.layout
        val line = layout.getLineForOffset(start)
        // Example: with left padding 12 and the link starting at 80 px, x is 12 + 80 + 2 = 94. The
        // extra 2 px lands inside the first glyph rather than on its edge.
        val x = text!!.totalPaddingLeft + layout.getPrimaryHorizontal(start) + 2
        // Example: a line from 0 to 40 with top padding 10 gives y = 10 + 20 = 30, the middle of
        // that line.
        val y = text!!.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
        // A down and an up at the same point, both at time zero, make a tap that the TextView
        // passes to the span under it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) text!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        var opened: Intent? = null
        // The start may come a little later than the tap, so the test waits for it and keeps the
        // first intent it sees.
        Launcher.waitFor { shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The data must begin with the disk address followed by "?ticket="; the full string is the
        // message shown if this fails.
        assertTrue(opened!!.dataString!!, opened!!.dataString!!.startsWith("https://storage.example/disk/file/42?ticket="))
    }
}
