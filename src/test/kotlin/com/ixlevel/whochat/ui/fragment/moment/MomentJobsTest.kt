package com.ixlevel.whochat.ui.fragment.moment

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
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

    /** J39/J40/J41: the feed lists a post; I like it and bookmark it, and my bookmarks list it. */
    @Test
    fun feedPostIsLikedBookmarkedAndListedInMyBookmarks() {
        val server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        IMCenter.getInstance().context = app
        signInAtStandIn(server, "13800000004")
        val client = StandInClient(server)
        runBlocking {
            MomentRepositoryImpl(client.signIn("13800000002").api(MomentApi::class.java))
                .publishMoment(PublishMomentParam("10001", "20250002", "0", "Sports day on Friday", emptyList(), ""))
        }
        val me = client.signIn("13800000004")
        // The app's repository and view-model modules bind these.
        startKoin {
            modules(module {
                single<MomentApi2> { MomentRepositoryImpl(me.api(MomentApi::class.java)) }
                single { MomentViewModel(get()) }
            })
        }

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
        val server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        IMCenter.getInstance().context = app
        signInAtStandIn(server, "13800000002")
        val me = StandInClient(server).signIn("13800000002")
        startKoin {
            modules(module {
                single<MomentApi2> { MomentRepositoryImpl(me.api(MomentApi::class.java)) }
                single { MomentViewModel(get()) }
            })
        }
        val publish = Launcher.start(Intent(app, MomentPublishActivity::class.java))
        Launcher.type(publish.findViewById(R.id.et_input), "Choir practice moved to Thursday")
        publish.findViewById<View>(R.id.count_text).performClick()
        Launcher.waitFor(10) { publish.isFinishing }
        assertTrue(publish.isFinishing)

        val feed = Launcher.start(Intent(app, MomentActivity::class.java)).findViewById<RecyclerView>(R.id.recycler_view)
        Launcher.waitFor(10) { (feed.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Choir practice moved to Thursday", ((feed.adapter as MomentAdapter).data[0] as QueryMomentData2).text)
    }
}
