package com.garbetra.imcore

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.util4.AppContext
import com.blankj.utilcode.util.UtilsFileProvider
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
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import server.Main

/**
 * Runs each test in a sandbox (class loader) of its own. The IM core is one client per process, and
 * on a phone each start of the app is a new process: so a test meets none of an earlier test's IM
 * client, socket, listeners, Koin or stand-in. (A class name that is never loaded tells the sandboxes apart.)
 */
class ProcessPerTestRunner(test: Class<*>) : RobolectricTestRunner(test) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("process.${method.declaringClass.name}.${method.name}").build()
}

/**
 * Starts the stand-in on a free port and points the app's BASE_URL, BASE_WS and MEDIA_URL meta-data at it, so
 * that test runs side by side on one machine do not meet on the build's fixed port.
 */
fun startStandIn(context: Context): Main {
    val server = Main.start(0)
    val meta = Shadows.shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        .applicationInfo!!.metaData
    meta.putString("BASE_URL", server.url())
    meta.putString("BASE_WS", server.wsUrl() + "/")
    meta.putString("MEDIA_URL", server.url())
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
    var connected = false
    ImCoreClient.instance.imListener = object : ConnectStateChangeListener.ConnectStateListenerStub() {
        override fun onConnectStateChanged(state: Int, reason: String?) {
            if (state == ConnectionStatus.CONNECTED.code) connected = true
        }
    }
    ImCoreApplication().onCreate(app, app.packageName)
    waitUntil { connected }
}

/**
 * A test's start as a user signed in with the IM core running (run it with [ProcessPerTestRunner]):
 * the stand-in, the app's context and MMKV, the login and the IM core. Gives the stand-in and my uid.
 */
fun signInWithImCore(app: Application, phone: String): Pair<Main, String> {
    val server = startStandIn(app)
    AppContext.initialize(app)
    MMKV.initialize(app)
    // Android creates the manifest's providers as the app starts (utilcode's starts its library); Robolectric only when asked.
    Robolectric.buildContentProvider(UtilsFileProvider::class.java).create()
    val uid = signInAtStandIn(server, phone).getString("uid")
    startImCore(app)
    return server to uid
}

/** Runs the main looper (binding, listener posts) until the condition holds, for up to 30 s (a loaded machine is slow). */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
