package com.ixlevel.whochat.ui.fragment.moment

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.content.ClipboardManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import org.robolectric.Shadows.shadowOf
import app.moment.MomentAdapter
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util4.AppContext
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.PublishMomentParam
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.api.MomentApi
import com.ixlevel.whochat.repository.MomentRepositoryImpl
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.moment.MomentActivity
import com.ixlevel.whochat.ui.activity.moment.MomentPublishActivity
import com.ixlevel.whochat.ui.activity.moment.MomentViewModel
import com.tencent.mmkv.MMKV
import data.network.api.MomentApi2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** The moments feed against the stand-in, read by a user of the space another user posted in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MomentJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /** A view of the list's row at [position], laid out on a 1080x1920 screen. */
    private fun RecyclerView.viewInRow(position: Int, id: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    /** The stand-in, with this device signed in as [phone] and the moments bound as the app's modules bind them. */
    private fun signedInAs(phone: String): Main {
        val server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        IMCenter.getInstance().context = app
        signInAtStandIn(server, phone)
        val me = StandInClient(server).signIn(phone)
        startKoin {
            modules(module {
                single<MomentApi2> { MomentRepositoryImpl(me.api(MomentApi::class.java)) }
                single { MomentViewModel(get()) }
            })
        }
        return server
    }

    /** A post by the user with [phone]. */
    private fun publish(server: Main, phone: String, text: String) = runBlocking {
        MomentRepositoryImpl(StandInClient(server).signIn(phone).api(MomentApi::class.java))
            .publishMoment(PublishMomentParam("10001", "20250002", "0", text, emptyList(), ""))
    }

    /** J39/J40/J41: the feed lists a post; I like it and bookmark it, and my bookmarks list it. */
    @Test
    fun feedPostIsLikedBookmarkedAndListedInMyBookmarks() {
        val server = signedInAs("13800000004")
        publish(server, "13800000002", "Sports day on Friday")

        val moments = Launcher.start(Intent(app, MomentActivity::class.java))
        val feed = moments.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (feed.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Sports day on Friday", ((feed.adapter as MomentAdapter).data[0] as QueryMomentData2).text)

        feed.viewInRow(0, R.id.img_collection_like).performClick()
        Launcher.waitFor(10) { feed.viewInRow(0, R.id.img_collection_like).isSelected }
        feed.viewInRow(0, R.id.img_collection_icon).performClick()
        Launcher.waitFor(10) { feed.viewInRow(0, R.id.img_collection_icon).isSelected }
        assertTrue(feed.viewInRow(0, R.id.img_collection_like).isSelected)
        assertTrue(feed.viewInRow(0, R.id.img_collection_icon).isSelected)

        val bookmarks = Launcher.start(Intent(app, MyBookmarkActivity::class.java))
        val list = bookmarks.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    /** J42: MomentPublishActivity, started by its intent, publishes a post that then leads the feed. */
    @Test
    fun publishedMomentShowsInTheFeed() {
        signedInAs("13800000002")
        val publish = Launcher.start(Intent(app, MomentPublishActivity::class.java))
        Launcher.type(publish.findViewById(R.id.et_input), "Choir practice moved to Thursday")
        publish.findViewById<View>(R.id.count_text).performClick()
        Launcher.waitFor(10) { publish.isFinishing }
        assertTrue(publish.isFinishing)

        val feed = Launcher.start(Intent(app, MomentActivity::class.java)).findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (feed.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Choir practice moved to Thursday", ((feed.adapter as MomentAdapter).data[0] as QueryMomentData2).text)
    }

    /** Taps the composable of the open share sheet that shows [text] (its click action, as a finger would). */
    private fun tapInShareSheet(host: AppCompatActivity, text: String) {
        Launcher.waitFor(10) { host.supportFragmentManager.findFragmentByTag("ShareDialoog") != null }
        val sheet = host.supportFragmentManager.findFragmentByTag("ShareDialoog") as DialogFragment
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && SemanticsActions.OnClick in it.config }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        var node: SemanticsNode? = null
        Launcher.waitFor(10) {
            node = roots(sheet.requireDialog().window!!.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** J43: a post's share sheet copies the post's link, and hands the post to the forward screen to send into a chat. */
    @Test
    fun sharedMomentCopiesItsLinkAndGoesToTheForwardScreen() {
        val server = signedInAs("13800000004")
        publish(server, "13800000002", "Open day photos")
        val moments = Launcher.start(Intent(app, MomentActivity::class.java)) as AppCompatActivity
        val feed = moments.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (feed.adapter?.itemCount ?: 0) > 0 }
        val post = (feed.adapter as MomentAdapter).data[0] as QueryMomentData2
        assertTrue(post.detailUrl!!.startsWith(server.url()))

        feed.viewInRow(0, R.id.share).performClick()
        tapInShareSheet(moments, "复制链接")
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(post.detailUrl, clipboard.primaryClip!!.getItemAt(0).text)

        feed.viewInRow(0, R.id.share).performClick()
        tapInShareSheet(moments, "转发好友")
        val forward = shadowOf(app).nextStartedActivity
        assertEquals(ForwardMessageActivity::class.java.name, forward.component!!.className)
        val shared = forward.getParcelableExtra<ShareMomentMessage>("share_message")!!
        assertEquals(post.detailUrl, shared.linkmobileurl)
        assertEquals("Open day photos", shared.title)
    }
}
