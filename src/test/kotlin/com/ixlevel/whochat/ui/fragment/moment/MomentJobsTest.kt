package com.ixlevel.whochat.ui.fragment.moment

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.moment.MomentAdapter
import app.res2.ResourceIds
import coil.drawable.CrossfadeDrawable
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.imkit.chat.messagelist.pop.UiContactAdapter
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.activity.moment.MomentPublishActivity
import com.ixlevel.whochat.ui.dialog.ShareDialoog
import com.ixlevel.whochat.web.WebActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Main
import server.StandInClient

/** The moments, from the main screen's moments tab, against the stand-in. */
@RunWith(ProcessPerTestRunner::class)
class MomentJobsTest {
    private val server = startStandIn(Launcher.app)

    @After
    fun stop() {
        Main.stop()
        stopKoin()
    }

    /** The list's row at [position], laid out on a 1080x1920 screen. */
    private fun RecyclerView.row(position: Int): View {
        measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private val RecyclerView.posts get() = (adapter as MomentAdapter).data.map { it as QueryMomentData2 }

    /** A post by the user with [phone]. */
    private fun publish(phone: String, text: String) =
        StandInClient(server).signIn(phone).post("api/uc/post/create", "spaceId" to "10001", "privacyType" to "public", "text" to text)

    /** Opens the app from the launcher, logs in as [phone] with the printed code and turns to the moments tab, once its feed lists a post. */
    private fun openMoments(phone: String): Pair<MainActivity, MomentFragment> {
        val login = Launcher.start(Launcher.next(Launcher.open())!!)
        val code = Launcher.requestCode(login, phone)
        Launcher.type(login.findViewById(R.id.et_code), code)
        val (main, tab) = Launcher.openTab("MomentFragment", Launcher.start(Launcher.next(login)!!) as MainActivity)
        Launcher.waitFor { (tab as MomentFragment).binding.recyclerView.posts.isNotEmpty() }
        return main to tab as MomentFragment
    }

    /**
     * The tab lists a post, and a new post's notice offers a refresh; I switch the identity I post as,
     * like and bookmark the post, and the drawer's bookmarks list it.
     */
    @Test
    fun feedPostIsLikedBookmarkedAndListedInMyBookmarks() {
        // The school's side adds a second organisation that its users may post as.
        synchronized(server) { server.store.units["2"] = mutableMapOf<String, Any>("structureId" to "2", "parentId" to "0", "name" to "Greenfield Alumni") }
        publish("13800000002", "Sports day on Friday")
        val (main, tab) = openMoments("13800000004")
        val feed = tab.binding.recyclerView
        assertEquals("Sports day on Friday", feed.posts[0].text)
        // Another user posts in my organisation: the server's notice marks the moments tab, and its page offers a refresh.
        publish("13800000003", "Library opens late on Monday")
        Launcher.waitFor(30) { tab.binding.btRefresh.visibility == View.VISIBLE }
        assertTrue(main.binding.homeTab.getTabAt(main.binding.homeTab.selectedTabPosition)!!.badge != null)
        Launcher.tap(tab.binding.btRefresh)
        Launcher.waitFor { feed.posts.size == 2 }
        assertEquals(listOf("Library opens late on Monday", "Sports day on Friday"), feed.posts.map { it.text })

        val identity = tab.binding.toolbar.findViewById<ViewGroup>(R.id.identifySubContainer)
        Launcher.waitFor { identity.findViewById<TextView>(R.id.identityTv)?.text == "Greenfield School" }
        assertEquals(View.VISIBLE, identity.visibility)
        Launcher.tap(identity.getChildAt(0))
        val choices = WindowManagerGlobal.getInstance().windowViews.last().findViewById<RecyclerView>(R.id.recyclerview)
        Launcher.tap(choices.row(1))
        Launcher.waitFor { identity.findViewById<TextView>(R.id.identityTv).text == "Greenfield Alumni" }
        assertEquals("Greenfield Alumni", identity.findViewById<TextView>(R.id.identityTv).text)

        Launcher.waitFor { feed.posts.isNotEmpty() }
        Launcher.tap(feed.row(0).findViewById(R.id.img_collection_like))
        Launcher.waitFor { feed.row(0).findViewById<View>(R.id.img_collection_like).isSelected }
        Launcher.tap(feed.row(0).findViewById(R.id.img_collection_icon))
        Launcher.waitFor { feed.row(0).findViewById<View>(R.id.img_collection_icon).isSelected }
        assertTrue(feed.row(0).findViewById<View>(R.id.img_collection_like).isSelected)
        assertTrue(feed.row(0).findViewById<View>(R.id.img_collection_icon).isSelected)

        // My avatar in the tab's bar opens the drawer; its bookmarks entry opens my bookmarks.
        val avatar = tab.binding.toolbar.findViewById<View>(R.id.toolbar_header)
        Launcher.waitFor { avatar.visibility == View.VISIBLE }
        Launcher.tap(avatar)
        Launcher.tap(main.findViewById(ResourceIds.entryThree))
        val bookmarks = Launcher.start(shadowOf(main).nextStartedActivity)
        val list = bookmarks.findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        // The bookmark opens the post's page in the browser.
        Launcher.tap(list.row(0).findViewById(R.id.bookmark_content))
        val page = shadowOf(bookmarks).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(feed.posts[0].detailUrl, page.getStringExtra("url"))
        assertFalse(Launcher.start(page).isFinishing)
    }

    /** MomentPublishActivity, started by its intent, publishes a post with a picture from the gallery, which then leads the tab's feed. */
    @Test
    fun publishedMomentWithAPictureShowsInTheFeed() {
        publish("13800000004", "Welcome back")
        val (main, tab) = openMoments("13800000002")
        val publish = Launcher.start(Intent(main, MomentPublishActivity::class.java))
        Launcher.tap(publish.findViewById<RecyclerView>(R.id.result_list).row(0))
        // The gallery is the device's: it hands back the picture picked and compressed, as the library hands its result.
        val picture = File(Launcher.app.cacheDir, "photo.jpg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = picture.path }))
        Launcher.type(publish.findViewById(R.id.et_input), "Choir practice moved to Thursday")
        Launcher.tap(publish.findViewById(R.id.count_text))
        Launcher.waitFor { publish.isFinishing }
        assertTrue(publish.isFinishing)

        val feed = tab.binding.recyclerView
        Launcher.waitFor { feed.posts.firstOrNull()?.text == "Choir practice moved to Thursday" }
        assertEquals(listOf("Choir practice moved to Thursday", "Welcome back"), feed.posts.map { it.text })
        val post = feed.posts[0]
        assertEquals(1, post.imgs!!.size)
        assertTrue(post.imgs!![0], post.imgs!![0].matches(Regex(Regex.escape(server.url()) + "im-bucket/public/moments/images/\\w+\\.jpg")))
        // The post's picture is loaded from the stand-in into its row (Coil fades the bitmap in).
        fun picture() = (feed.row(0).findViewById<ImageView>(R.id.rv_picture).drawable as? CrossfadeDrawable)?.end
        Launcher.waitFor { picture() is BitmapDrawable }
        assertTrue(picture() is BitmapDrawable)
    }

    /** Taps the composable of the open share sheet that shows [text] (its click action, as a finger would). */
    private fun tapInShareSheet(host: FragmentActivity, text: String) {
        Launcher.waitFor { host.supportFragmentManager.findFragmentByTag("ShareDialoog") != null }
        val sheet = host.supportFragmentManager.findFragmentByTag("ShareDialoog") as DialogFragment
        fun roots(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && SemanticsActions.OnClick in it.config }
                ?: node.children.firstNotNullOfOrNull { find(it) }
        var node: SemanticsNode? = null
        Launcher.waitFor {
            node = roots(sheet.requireDialog().window!!.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Another user, who wrote to me, so that the chat is among the recent ones of the forward screen. */
    private fun writesToMe(phone: String) = StandInClient(server).signIn(phone).connect().apply {
        send("msgType" to 2, "uuid" to UUID.randomUUID().toString(), "t" to UserInfo.uid, "cc" to CC.TEXT.value, "message" to "hello", "needAck" to true)
        next(); next()
    }

    /** From the post's share sheet, the forward screen: ticks the recent chats with [friends], goes on; gives the confirm dialog. */
    private fun forwardTo(main: MainActivity, feed: RecyclerView, vararg friends: StandInClient.User): View {
        Launcher.tap(feed.row(0).findViewById(R.id.share))
        tapInShareSheet(main, "转发好友")
        val screen = Launcher.start(shadowOf(Launcher.app).nextStartedActivity) as AppCompatActivity
        val picker = screen.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.single()
        val chats = picker.requireView().findViewById<RecyclerView>(R.id.secondary_list)
        val adapter = chats.adapter as UiContactAdapter
        fun position(uid: String) = adapter.data.indexOfFirst { (it.data as SessionEntity).oppositeId == uid }
        Launcher.waitFor { friends.all { position(it.uid) >= 0 } }
        friends.forEach { Launcher.tap(chats.findViewHolderForAdapterPosition(position(it.uid))!!.itemView.findViewById(R.id.itemContent)) }
        Launcher.waitFor { screen.findViewById<RecyclerView>(R.id.recycler_select_user).adapter!!.itemCount == friends.size }
        Launcher.tap(screen.findViewById(R.id.tv_create))
        return (screen.supportFragmentManager.findFragmentByTag("ForwardDialog") as DialogFragment).requireView()
    }

    /**
     * A post's share sheet copies the post's link, and hands the post to the forward screen, which sends its card
     * into the chat of one person and then of two.
     */
    @Test
    fun sharedMomentCopiesItsLinkAndIsForwardedIntoChats() {
        publish("13800000002", "Open day photos")
        val (main, tab) = openMoments("13800000004")
        val feed = tab.binding.recyclerView
        val post = feed.posts[0]
        assertTrue(post.detailUrl!!.startsWith(server.url()))

        Launcher.tap(feed.row(0).findViewById(R.id.share))
        tapInShareSheet(main, "复制链接")
        val clipboard = Launcher.app.getSystemService(ClipboardManager::class.java)
        assertEquals(post.detailUrl, clipboard.primaryClip!!.getItemAt(0).text)

        val friends = listOf("13800000002", "13800000003").map { writesToMe(it) }
        fun card(friend: StandInClient.User) = generateSequence { friend.next() }.first { it["cc"] == CC.SHARE_MOMENT.value.toLong() }
        // To one person: the dialog shows who gets it (a failure on the main thread as it opens leaves the name blank).
        var dialog = forwardTo(main, feed, friends[0])
        assertEquals("Li Ming", dialog.findViewById<TextView>(R.id.title_text).text.toString())
        // A moment's card has no message preview: the dialog shows no empty preview row with its arrow.
        assertFalse(dialog.findViewById<View>(R.id.arrow).isShown)
        Launcher.tap(dialog.findViewById(R.id.tv_send))
        val extra = card(friends[0])["extra"] as Map<*, *>
        assertEquals(post.detailUrl, extra["linkmobileurl"])
        assertEquals("Open day photos", extra["title"])
        // To two people: each gets the card.
        dialog = forwardTo(main, feed, *friends.toTypedArray())
        assertEquals("发送(2)", dialog.findViewById<TextView>(R.id.tv_send).text.toString())
        Launcher.tap(dialog.findViewById(R.id.tv_send))
        friends.forEach { assertEquals(post.detailUrl, (card(it)["extra"] as Map<*, *>)["linkmobileurl"]) }
    }

    /** A share sheet open while the screen is turned comes back with its post: its copy link copies that post's link. */
    @Test
    fun shareSheetOpenWhileTheScreenIsTurnedStillCopiesThePostsLink() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        ShareDialoog.show(screen.get().supportFragmentManager, ShareMomentMessage("1", "Li Ming", null, null, server.url() + "moment/1", "Open day", null))
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate()
        tapInShareSheet(screen.get(), "复制链接")
        assertEquals(server.url() + "moment/1", Launcher.app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }
}
