package com.ixlevel.whochat.ui.fragment.dashboard

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import org.json.JSONObject
import wendu.dsbridge.DWebView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.util4.AppContext
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.web.EmailWebActivity
import app.storage.KeyValueStore
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.java.KoinJavaComponent
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.api.ServiceAppApi
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.repository.ServiceAppRepository
import com.ixlevel.whochat.repository.ServiceAppRepositoryImpl
import com.ixlevel.whochat.repository.UserRepositoryImpl
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.web.WebActivity
import com.tencent.mmkv.MMKV
import data.network.api.ServerApi
import data.network.api.UserApi2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.binds
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.Main
import server.StandInClient

/** The workbench tab and its apps against the stand-in, signed in as a teacher. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkbenchJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: Main

    @Before
    fun signIn() {
        server = startStandIn(app)
        AppContext.initialize(app)
        MMKV.initialize(app)
        // The app's start hands IMCenter its context; toasts show through it.
        IMCenter.getInstance().context = app
        signInAtStandIn(server, "13800000001")
        val me = StandInClient(server).signIn("13800000001")
        // The app's repository module binds these; its network module builds them on the "wp" host.
        startKoin {
            androidContext(app)
            modules(storeModule, module {
                single { me.api(ServiceAppApi::class.java, server.url() + "api/") }
                single<ServerApi> { ServiceAppRepositoryImpl(get()) } binds arrayOf(ServiceAppRepository::class)
                single<UserApi2> { UserRepositoryImpl(me.api(UserApi::class.java)) }
                single { DashboardViewModel(get(), get()) }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    private fun openTab(): Pair<AppCompatActivity, DashboardFragment> {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val tab = DashboardFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        Launcher.waitFor(10) { (tab.binding.recyclerView.adapter?.itemCount ?: 0) == 2 }
        return host to tab
    }

    private fun RecyclerView.clickRow(position: Int, id: Int? = null) {
        measure(0, 0); layout(0, 0, 1080, 1920)
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById(id)).performClick()
        Launcher.idle()
    }

    /** J44: the tab lists the catalogue's categories; a category's app opens in the browser at its SSO url. */
    @Test
    fun workbenchOpensAnAppAtItsSsoUrl() {
        val (host, tab) = openTab()
        assertEquals(2, tab.binding.recyclerView.adapter!!.itemCount)
        tab.binding.recyclerView.clickRow(0)
        val group = tab.binding.root.rootView.findViewById<RecyclerView>(3652)
        assertEquals(2, group.adapter!!.itemCount)

        group.clickRow(0)
        var started: android.content.Intent? = null
        Launcher.waitFor(10) { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        assertEquals(WebActivity::class.java.name, started!!.component!!.className)
        assertTrue(started!!.getStringExtra("url")!!.startsWith("http://timetable.school.test/m/"))
    }

    /** J45: from the tab's menu, the common-use screen adds a catalogue app to my apps at the server. */
    @Test
    fun commonUseScreenAddsAnApp() {
        val (host, tab) = openTab()
        tab.binding.toolbar.funcLayout!!.getChildAt(0).performClick()
        val screen = Launcher.start(shadowOf(host).nextStartedActivity) as AppCompatActivity
        Launcher.idle()
        val commonUse = screen.supportFragmentManager.findFragmentById(R.id.common_use_nav_host)!!
            .childFragmentManager.fragments.single() as CommonUseFragment
        val viewModel = commonUse.viewModel
        assertTrue(viewModel.canAddMoreApps())
        commonUse.binding.recyclerView.clickRow(1, R.id.tv_action)
        Launcher.waitFor(10) { viewModel.usedAppsLiveData.value.orEmpty().any { it.appId == "app-grades" } }
        assertEquals(listOf("app-grades"), viewModel.usedAppsLiveData.value!!.map { it.appId })
    }

    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    /** The browser's page (the web view it put last in its container; the layout's own stays hidden). */
    private fun pageOf(browser: android.app.Activity): android.webkit.WebView {
        val container = browser.findViewById<ViewGroup>(R.id.webContainer)
        return (container.getChildAt(container.childCount - 1) as DWebView).find(android.webkit.WebView::class.java)!!
    }

    /** The page's side of the JS bridge: calls a bridge method as the page's script does. */
    private fun bridgeOf(page: android.webkit.WebView): (String, String) -> Any? {
        val bridge = shadowOf(page).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        return { method, args -> call.invoke(bridge, method, args) }
    }

    /** J46: a page in the browser asks the JS bridge for host info (signed) and for the user's info. */
    @Test
    fun browserBridgeAnswersHostAndUserInfo() {
        val browser = Launcher.start(Intent(app, WebActivity::class.java).putExtra("url", server.url() + "page"))
        Launcher.idle()
        val page = pageOf(browser)
        val call = bridgeOf(page)

        val host = JSONObject(call("_ocegIm.getHostInfo", "{\"data\":{\"pageSign\":\"oceg-android\"}}") as String)
        assertEquals("android", host.getJSONObject("data").getJSONObject("data").getString("os"))
        val unsigned = JSONObject(call("_ocegIm.getHostInfo", "{\"data\":{}}") as String)
        assertEquals(302, unsigned.getJSONObject("data").getInt("code"))

        call("_ocegIm.getUserInfo", "{\"data\":{},\"_dscbstub\":\"cb\"}")
        Launcher.waitFor(10) { shadowOf(page).lastEvaluatedJavascript?.contains("20250001") == true }
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("\"uid\":\"20250001\""))
    }

    /** J47: a face app's page asks for my face; the picture the camera screen gives is uploaded and the page gets its url. */
    @Test
    fun faceCaptureIsUploadedForThePage() {
        val browser = Launcher.start(Intent(app, WebActivity::class.java).putExtra("url", server.url() + "page"))
        Launcher.idle()
        val page = pageOf(browser)
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        bridgeOf(page)("_ocegIm.getUserFace", "{\"data\":{\"sourceType\":\"camera\",\"isInit\":true},\"_dscbstub\":\"cb\"}")
        Launcher.idle(1)
        val camera = shadowOf(browser).nextStartedActivityForResult
        assertEquals("com.ixlevel.whochat.imkit.activity.TakeFaceActivity", camera.intent.component!!.className)

        // The camera is a device: the capture screen's answer is a picture it saved and compressed.
        val picture = java.io.File(app.cacheDir, "face.jpg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(browser).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra("result", Bundle().apply { putString("compress_path", picture.path) }))
        Launcher.waitFor(10) { shadowOf(page).lastEvaluatedJavascript?.contains("face-bucket") == true }
        // The page's callback gets the bridge's answer: the stored picture's url.
        val answer = JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("window.cb(").substringBefore(");delete"))
        val url = answer.getJSONObject("data").getJSONObject("data").getString("tmData")
        assertTrue(url, url.startsWith(server.url() + "face-bucket/"))
        val stored = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertTrue(stored.contentEquals(picture.readBytes()))
    }

    /** J48: the mailbox keeps its today page's cookies and url, and forgets them on the login page. */
    @Test
    fun mailboxKeepsItsSessionUntilTheLoginPage() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        EmailWebActivity.start(from, "https://m.exmail.qq.com/cgi-bin/loginpage")
        val mailbox = Launcher.start(shadowOf(from).nextStartedActivity)
        Launcher.idle()
        val page = pageOf(mailbox)
        val today = "https://m.exmail.qq.com/cgi-bin/today?sid=42"
        android.webkit.CookieManager.getInstance().setCookie(today, "qm_sid=42")
        val storage = KoinJavaComponent.get<KeyValueStore>(KeyValueStore::class.java)

        // The page moves on as the mail host's pages do.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, today)
        assertEquals(today, storage.getString("url", null))
        assertTrue(storage.getString("cookies", null)!!.contains("qm_sid=42"))
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "http://m.exmail.qq.com/cgi-bin/loginpage?f=1")
        assertEquals(null, storage.getString("url", null))
    }
}
