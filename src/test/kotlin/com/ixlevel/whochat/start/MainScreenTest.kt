package com.ixlevel.whochat.start

import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import server.Main

/** J07: a stored login opens the main screen from the launcher, with a page and a tab for each of its tabs. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun mainScreenShowsItsTabs() {
        signInAtStandIn(startStandIn(Launcher.app), "13800000001")
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
        val main = Launcher.start(Launcher.next(Launcher.open())!!) as MainActivity
        Launcher.idle()

        val tabs = main.tabGenerater.getTabs()
        assertEquals(tabs.size, main.binding.homePager.adapter!!.itemCount)
        assertEquals(tabs.size, main.binding.homeTab.tabCount)
        val first = main.supportFragmentManager.findFragmentByTag("f0")!!
        assertEquals(tabs[0].fragment!!.javaClass, first.javaClass)
        assertTrue(first.isResumed)
    }
}
