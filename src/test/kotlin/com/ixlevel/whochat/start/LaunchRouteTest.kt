package com.ixlevel.whochat.start

import android.net.Uri
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.ui.activity.login.LoginActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.web.WebActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ImSocket
import server.Main

/** The launcher's splash ends its animation and opens login, or main with a login of under 10 days. */
@RunWith(RobolectricTestRunner::class)
class LaunchRouteTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun splashRoutesByTheStoredLogin() {
        assertEquals(LoginActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)

        val kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        kv.encode("token", "t")
        // A token with an auth_time 11 days back, 950,400,000 ms, is past the 10-day limit, so the
        // splash still opens login.
        kv.encode("auth_time", System.currentTimeMillis() - 11L * 24 * 3600 * 1000)
        assertEquals(LoginActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)

        // Nine days back, 777,600,000 ms, is inside the limit, so the splash opens main.
        kv.encode("auth_time", System.currentTimeMillis() - 9L * 24 * 3600 * 1000)
        assertEquals(MainActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)
    }

    /** A link that opens the app (its `?url=`) opens in the in-app browser over the main screen, and a push tap opens its chat. */
    @Test
    fun sharedLinkAndPushOpenOverTheMainScreen() {
        val server = startStandIn(Launcher.app)
        signInAtStandIn(server, "13800000001")
        // Runs the splash once after sign-in, as a first launch would.
        Launcher.next(Launcher.open())
        val page = server.url() + "moments/1"
        val sid = ImSocket.sessionId("20250001", "20250002")
        val link = Launcher.app.packageManager.getLaunchIntentForPackage(Launcher.app.packageName)!!
            .setData(Uri.parse(server.url() + "share").buildUpon().appendQueryParameter("url", page).build())
            .putExtra("payload", "{\"sid\":\"$sid\"}")
        val main = Launcher.start(Launcher.next(Launcher.start(link))!!)
        // Drains every activity main started, keyed by class name; the later of two starts of one
        // class wins.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.associateBy { it.component?.className }
        assertEquals(sid, started[UserChatActivity::class.java.name]?.getStringExtra("sid"))
        assertEquals(page, started[WebActivity::class.java.name]?.getStringExtra("url"))
    }
}
