package com.ixlevel.whochat.start

import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.dialog.VersionUpdateDialog
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.Main

/** J08: the main screen asks the server for the latest version and prompts when it is newer than the installed one. */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    @Test
    fun newerVersionIsPrompted() {
        val server = startStandIn(Launcher.app)
        @Suppress("UNCHECKED_CAST")
        (server.store.seed["versions"] as MutableList<Any>).add(
            mapOf("platform" to "2", "versionCode" to "7", "versionName" to "1.6.0", "forceUpdate" to "0",
                "downloadUrl" to server.url() + "app.apk", "description" to "Faster sign-in")
        )
        signInAtStandIn(server, "13800000001")
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
        Launcher.start(Launcher.next(Launcher.open())!!)

        Launcher.waitFor { ShadowDialog.getLatestDialog() is VersionUpdateDialog }
        val dialog = ShadowDialog.getLatestDialog() as VersionUpdateDialog
        assertEquals("1.6.0", dialog.binding!!.hintText.text.toString())
    }
}
