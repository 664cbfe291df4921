package com.ixlevel.whochat.start

import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.fragment.moment.MomentFragment
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main
import server.StandInClient

/**
 * A stored login opens the main screen from the launcher, with a page and a tab for each of its tabs; the tabs
 * move the pager, which takes no swipe; a new post marks the moments tab until its page opens or refreshes.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun mainScreenShowsItsTabs() {
        val server = startStandIn(Launcher.app)
        signInAtStandIn(server, "13800000001")
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
        val main = Launcher.start(Launcher.next(Launcher.open())!!) as MainActivity
        Launcher.idle()

        val tabs = main.tabGenerater.getTabs()
        assertEquals(tabs.size, main.binding.homePager.adapter!!.itemCount)
        assertEquals(tabs.size, main.binding.homeTab.tabCount)
        val first = main.supportFragmentManager.findFragmentByTag("f0")!!
        assertEquals(tabs[0].fragment!!.javaClass, first.javaClass)
        assertTrue(first.isResumed)
        assertFalse(main.binding.homePager.isUserInputEnabled)

        val moments = tabs.indexOfFirst { it.key == "MomentFragment" }
        val tab = main.binding.homeTab.getTabAt(moments)!!
        val poster = StandInClient(server).signIn("13800000003")
        poster.post("api/uc/post/create", "spaceId" to "10001", "privacyType" to "public", "text" to "Library opens late")
        // The app's start connects a stored login from the IM core's thread (ImCoreClient.bindData); Robolectric made the app before this test stored it.
        Thread { ImCoreClient.instance.connectServer() }.start()
        Launcher.waitFor { tab.badge != null }
        assertNotNull(tab.badge)
        // The badge sits on the tab's icon (the tab bar places none on a custom tab view, where it has no bounds and draws nothing).
        assertFalse(tab.badge!!.bounds.isEmpty)
        Launcher.tap(tab.view)
        assertEquals(moments, main.binding.homePager.currentItem)
        assertNull(tab.badge)

        // On the open page the next post marks the tab again, until the page's refresh.
        poster.post("api/uc/post/create", "spaceId" to "10001", "privacyType" to "public", "text" to "Choir moves to Hall B")
        val page = main.supportFragmentManager.findFragmentByTag("f$moments") as MomentFragment
        Launcher.waitFor { tab.badge != null && page.binding.btRefresh.isShown }
        assertNotNull(tab.badge)
        Launcher.tap(page.binding.btRefresh)
        assertNull(tab.badge)
    }
}
