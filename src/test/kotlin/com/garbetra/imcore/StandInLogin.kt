package com.garbetra.imcore

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.garbetra.imcore.ipc.ConnectionStatus
import com.garbetra.imcore.ipc.IpcService
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows
import server.Main

/**
 * Starts the stand-in on a free port and points the app's BASE_URL and BASE_WS meta-data at it, so
 * that test runs side by side on one machine do not meet on the build's fixed port.
 */
fun startStandIn(context: Context): Main {
    val server = Main.start(0)
    val meta = Shadows.shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        .applicationInfo!!.metaData
    meta.putString("BASE_URL", server.url())
    meta.putString("BASE_WS", server.wsUrl() + "/")
    return server
}

/** Signs in at the stand-in and stores what the login keeps for the IM core (MMKV multi-process). */
fun signInAtStandIn(server: Main, phone: String): JSONObject {
    val body = JSONObject().put("deviceId", "device-$phone").put("phone", phone).put("pwd", "123456")
        .put("terminalType", 2).toString().toRequestBody("application/json".toMediaType())
    val text = OkHttpClient().newCall(Request.Builder().url(server.url() + "api/uc/user/login").post(body).build())
        .execute().use { it.body!!.string() }
    val data = JSONObject(text).getJSONObject("data")
    val kv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    for (key in listOf("uid", "ikey", "hid", "token", "spaceId", "pub")) kv.encode(key, data.optString(key))
    kv.encode("rid", data.getLong("rid"))
    kv.encode("auth_time", System.currentTimeMillis())
    return data
}

/**
 * Starts the IM core as the app starts it, after a login stored the credentials, and waits until it
 * is connected. Android binds the :ipc process's service; here it runs in this process and hands
 * its binder over.
 */
fun startImCore(app: Application) {
    val binder = Robolectric.buildService(IpcService::class.java).create().get().onBind(Intent())
    Shadows.shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, IpcService::class.java), binder)
    startKoin { androidContext(app) }
    // All tests share one process: a holder bound in an earlier test still holds that test's service.
    ImCoreClient::class.java.getDeclaredField("serviceHolder").apply { isAccessible = true }.set(ImCoreClient.instance, null)
    var connected = false
    ImCoreClient.instance.imListener = object : ConnectStateChangeListener.ConnectStateListenerStub() {
        override fun onConnectStateChanged(state: Int, reason: String?) {
            if (state == ConnectionStatus.CONNECTED.code) connected = true
        }
    }
    ImCoreApplication().onCreate(app, app.packageName)
    waitUntil { connected }
}

/** Runs the main looper (binding, listener posts) until the condition holds, for up to 10 s. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
