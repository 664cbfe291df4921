package com.ixlevel.whochat.start

import com.ixlevel.whochat.ui.activity.login.LoginActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** J01: the launcher's splash ends its animation and opens login, or main with a login of under 10 days. */
@RunWith(RobolectricTestRunner::class)
class LaunchRouteTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun splashRoutesByTheStoredLogin() {
        assertEquals(LoginActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)

        val kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        kv.encode("token", "t")
        kv.encode("auth_time", System.currentTimeMillis() - 11L * 24 * 3600 * 1000)
        assertEquals(LoginActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)

        kv.encode("auth_time", System.currentTimeMillis() - 9L * 24 * 3600 * 1000)
        assertEquals(MainActivity::class.java.name, Launcher.next(Launcher.open())?.component?.className)
    }
}
