package com.ixlevel.whochat.start

import android.content.Intent
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.liulishuo.okdownload.OkDownloadProvider
import com.ixlevel.whochat.ui.dialog.VersionUpdateDialog
import com.tencent.mmkv.MMKV
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import server.Main
import server.StandInClient
import java.io.File

/**
 * The main screen asks the server for the latest version and prompts when it is newer than the installed one;
 * cancel closes the prompt, and on the next start update downloads the package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatePromptTest {
    @After
    fun tearDown() {
        Main.stop()
        stopKoin()
    }

    /** Waits for a prompt other than [shown] and gives it. */
    private fun prompt(shown: VersionUpdateDialog? = null): VersionUpdateDialog {
        Launcher.waitFor { ShadowDialog.getLatestDialog().let { it is VersionUpdateDialog && it !== shown && it.isShowing } }
        return ShadowDialog.getLatestDialog() as VersionUpdateDialog
    }

    @Test
    fun newerVersionIsPromptedAndAnswered() {
        val server = startStandIn(Launcher.app)
        val apk = ByteArray(4096) { it.toByte() }
        StandInClient(server).http.newCall(Request.Builder().url(server.url() + "app-bucket/app-1.6.0.apk").put(apk.toRequestBody()).build()).execute().close()
        @Suppress("UNCHECKED_CAST")
        (server.store.seed["versions"] as MutableList<Any>).add(
            mapOf("platform" to "2", "versionCode" to "7", "versionName" to "1.6.0", "forceUpdate" to "0",
                "downloadUrl" to server.url() + "app-bucket/app-1.6.0.apk", "description" to "Faster sign-in")
        )
        signInAtStandIn(server, "13800000001")
        MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null).encode("auth_time", System.currentTimeMillis())
        Launcher.start(Launcher.next(Launcher.open())!!)
        // Android creates the manifest's providers as the app starts (okdownload's keeps the context); Robolectric only when asked.
        Robolectric.buildContentProvider(OkDownloadProvider::class.java).create()
        // The phone's storage has room for the package (the download checks it first).
        ShadowStatFs.registerStats(Launcher.app.externalCacheDir, 1024, 1024, 1024)

        val first = prompt()
        assertEquals("1.6.0", first.binding!!.hintText.text.toString())
        assertEquals("Faster sign-in", first.binding!!.startText.text.toString())
        Launcher.tap(first.binding!!.minLabel)
        assertFalse(first.isShowing)

        Launcher.start(Intent(Launcher.app, MainActivity::class.java))
        val second = prompt(first)
        Launcher.tap(second.binding!!.maxLabel)
        Launcher.waitFor { shadowOf(Launcher.app).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val install = shadowOf(Launcher.app).nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        assertFalse(second.isShowing)
        assertEquals(apk.size.toLong(), File(Launcher.app.externalCacheDir, "app_upgrade/7.apk").length())
    }
}
