package com.ixlevel.whochat.start

import android.view.ViewGroup
import android.widget.TextView
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.Main

/**
 * From the launcher's login screen, a seeded phone, the agreement ticked and the code the
 * stand-in prints log in and open the main screen; a wrong code is refused with the server's
 * message and stores no login.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeLoginTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun printedCodeLogsInAndWrongCodeIsRefused() {
        startStandIn(Launcher.app)
        val login = Launcher.start(Launcher.next(Launcher.open())!!)
        val code = Launcher.requestCode(login, "13800000001")
        assertTrue(login.findViewById<TextView>(R.id.tv_phone_hint).text.contains(" +86138****0001 "))
        Launcher.type(login.findViewById(R.id.et_code), if (code == "000000") "111111" else "000000")
        assertNull(Launcher.next(login, 3))
        assertEquals("Wrong or used code", ((ShadowToast.getLatestToast()?.view as? ViewGroup)?.getChildAt(0) as? TextView)?.text?.toString())
        assertEquals("", MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("token") ?: "")

        Launcher.type(login.findViewById(R.id.et_code), code)
        assertEquals(MainActivity::class.java.name, Launcher.next(login)?.component?.className)
        assertEquals("20250001", MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).decodeString("uid"))
    }
}
