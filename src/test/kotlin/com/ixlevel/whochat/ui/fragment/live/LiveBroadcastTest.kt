package com.ixlevel.whochat.ui.fragment.live

import android.widget.EditText
import android.widget.TextView
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.live.LiveContainerActivity
import com.ixlevel.whochat.ui.dialog.ConfirmDialog
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Main

/** A live broadcast as its anchor runs it, in the app started from the launcher. */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    /**
     * From the guide the anchor names the room and starts; the room shows its title, shares
     * it into a chat, and once ended with confirmation shows the end screen with the title, which closes.
     */
    @Test
    fun broadcastRunsFromTheGuideToItsEnd() {
        signInAtStandIn(startStandIn(Launcher.app), "13800000002")
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
        val main = Launcher.start(Launcher.next(Launcher.open())!!)
        // The live host's own start; nothing in this tree starts an anchor's room but a shared live.
        LiveContainerActivity.start(main, 0, UserInfo.uid, null, null)
        val live = Launcher.start(Launcher.next(main)!!) as LiveContainerActivity
        Launcher.idle()
        Launcher.tap(live.findViewById(R.id.loading_view))
        Launcher.idle()
        Launcher.type(live.findViewById<EditText>(R.id.live_name), "Fractions live")
        Launcher.tap(live.findViewById(R.id.start_live))
        Launcher.waitFor { live.findViewById<TextView>(R.id.live_title)?.text == "Fractions live" }
        assertEquals("Fractions live", live.findViewById<TextView>(R.id.live_title).text)
        assertEquals("结束", live.findViewById<TextView>(R.id.end_button).text)

        Launcher.tap(live.findViewById(R.id.share))
        val share = shadowOf(live).nextStartedActivity
        assertEquals(ForwardMessageActivity::class.java.name, share.component!!.className)

        Launcher.tap(live.findViewById(R.id.end_button))
        Launcher.tap((ShadowDialog.getLatestDialog() as ConfirmDialog).binding!!.detailText)
        Launcher.waitFor { live.findViewById<TextView>(R.id.address_text)?.text == "Fractions live" }
        assertEquals("Fractions live", live.findViewById<TextView>(R.id.address_text).text)
        Launcher.tap(live.findViewById(R.id.info_text))
        assertTrue(live.isFinishing)
    }
}
