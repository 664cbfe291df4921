package com.ixlevel.whochat.ui.fragment.dashboard

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AppListAdapter
import app.storage.KeyValueStore
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInAtStandIn
import com.garbetra.imcore.startStandIn
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.activity.TakeFaceActivity
import com.ixlevel.whochat.start.Launcher
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.web.EmailWebActivity
import com.ixlevel.whochat.web.WebActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.Main
import server.StandInClient
import wendu.dsbridge.DWebView

/** The workbench tab of the main screen and its apps against the stand-in, signed in as a teacher. */
@RunWith(ProcessPerTestRunner::class)
class WorkbenchJobsTest {
    private val app = Launcher.app
    private val server = startStandIn(app)

    @After
    fun stop() {
        Main.stop()
        stopKoin()
    }

    /** Opens the app from the launcher on the main screen's workbench tab, once it lists the catalogue's categories. */
    private fun openTab(): Pair<MainActivity, DashboardFragment> {
        signInAtStandIn(server, "13800000001")
        val (main, tab) = Launcher.openTab("DashboardFragment")
        Launcher.waitFor { ((tab as DashboardFragment).binding.recyclerView.adapter?.itemCount ?: 0) == 2 }
        return main to tab as DashboardFragment
    }

    /** Taps the list's row at [position] (or its view [id]) as a user does. */
    private fun RecyclerView.clickRow(position: Int, id: Int? = null) {
        Launcher.waitFor { findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        Launcher.tap(if (id == null) row else row.findViewById(id))
        Launcher.idle()
    }

    /** Taps the first category's card and its first app, as a user opens an app; gives the screen the tab starts. */
    private fun openFirstApp(): Intent {
        val (main, tab) = openTab()
        tab.binding.recyclerView.clickRow(0)
        val group = tab.binding.root.rootView.findViewById<RecyclerView>(3652)
        assertEquals(2, group.adapter!!.itemCount)
        group.clickRow(0)
        var started: Intent? = null
        Launcher.waitFor { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    /** The tab lists the catalogue's categories; a category's app opens in the browser at its SSO url. */
    @Test
    fun workbenchOpensAnAppAtItsSsoUrl() {
        val started = openFirstApp()
        assertEquals(WebActivity::class.java.name, started.component!!.className)
        assertTrue(started.getStringExtra("url")!!.startsWith("http://timetable.school.test/m/"))
    }

    /**
     * From the tab's menu, the common-use screen adds apps from the catalogue and from a search; its settings
     * remove one and drag another to the top, and "done" saves my apps in that order at the server.
     */
    @Test
    fun commonUseScreenAddsSearchesRemovesAndReordersApps() {
        val (main, tab) = openTab()
        Launcher.tap(tab.binding.toolbar.funcLayout!!.getChildAt(0))
        val screen = Launcher.start(shadowOf(main).nextStartedActivity) as AppCompatActivity
        Launcher.idle()
        val nav = screen.supportFragmentManager.findFragmentById(R.id.common_use_nav_host)!!
        val commonUse = nav.childFragmentManager.fragments.single() as CommonUseFragment
        val viewModel = commonUse.viewModel
        // The catalogue: Timetable and Grade book (Teaching), Library (Campus).
        commonUse.binding.recyclerView.clickRow(0, R.id.tv_action)
        // Each add saves the whole list: the next tap waits for the first to be saved, as a user's would.
        Launcher.waitFor { viewModel.usedAppsLiveData.value.orEmpty().size == 1 }
        commonUse.binding.recyclerView.clickRow(1, R.id.tv_action)
        Launcher.waitFor { viewModel.usedAppsLiveData.value.orEmpty().size == 2 }
        Launcher.type(commonUse.binding.etSearch, "Libr")
        Launcher.waitFor { commonUse.searchAdapter?.data?.size == 1 }
        commonUse.binding.bottomList.clickRow(0, R.id.tv_action)
        Launcher.waitFor { viewModel.usedAppsLiveData.value.orEmpty().size == 3 }
        assertEquals(listOf("app-timetable", "app-grades", "app-library"), viewModel.usedAppsLiveData.value!!.map { it.appId })
        assertTrue(viewModel.canAddMoreApps())

        Launcher.tap(commonUse.binding.containerAdded.labelFirst)
        Launcher.idle()
        val settings = nav.childFragmentManager.fragments.single() as CommonUseSettingFragment
        val mine = settings.binding.recyclerView
        mine.clickRow(1, R.id.tv_action)
        // The library's drag handle, moved onto the first row (the gesture's steps, as the list's touch helper reports them).
        val drag = (mine.adapter as AppListAdapter).draggableModule
        mine.measure(0, 0); mine.layout(0, 0, 1080, 1920)
        val library = mine.findViewHolderForAdapterPosition(1)!!
        drag.onItemDragStart(library)
        drag.onItemDragMoving(library, mine.findViewHolderForAdapterPosition(0)!!)
        drag.onItemDragEnd(library)
        Launcher.tap(settings.binding.toolbar.funcLayout!!.getChildAt(0))
        val me = StandInClient(server).signIn("13800000001")
        fun saved() = (me.get("api/myApp/front/list") as List<*>).map { (it as Map<*, *>)["appId"] }
        Launcher.waitFor { saved() == listOf("app-library", "app-timetable") }
        assertEquals(listOf("app-library", "app-timetable"), saved())
        // 完成 returns to the common-use screen (after the loading popup's 100 ms), whose search list shows my search again.
        Launcher.idle()
        fun found() = (commonUse.binding.bottomList.adapter as? AppListAdapter)?.data?.map { it.appId }.takeIf { commonUse.isResumed }
        Launcher.waitFor { found() == listOf("app-library") }
        assertEquals(listOf("app-library"), found())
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

    /** A page in the browser asks the JS bridge for host info (signed) and for the user's info. */
    @Test
    fun browserBridgeAnswersHostAndUserInfo() {
        val browser = Launcher.start(openFirstApp())
        Launcher.idle()
        val page = pageOf(browser)
        val call = bridgeOf(page)

        val host = JSONObject(call("_ocegIm.getHostInfo", "{\"data\":{\"pageSign\":\"oceg-android\"}}") as String)
        assertEquals("android", host.getJSONObject("data").getJSONObject("data").getString("os"))
        val unsigned = JSONObject(call("_ocegIm.getHostInfo", "{\"data\":{}}") as String)
        assertEquals(302, unsigned.getJSONObject("data").getInt("code"))

        call("_ocegIm.getUserInfo", "{\"data\":{},\"_dscbstub\":\"cb\"}")
        Launcher.waitFor { shadowOf(page).lastEvaluatedJavascript?.contains("20250001") == true }
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("\"uid\":\"20250001\""))
    }

    /** A face app's page asks for my face; the picture the camera screen gives is uploaded and the page gets its url. */
    @Test
    fun faceCaptureIsUploadedForThePage() {
        val browser = Launcher.start(openFirstApp())
        Launcher.idle()
        val page = pageOf(browser)
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        bridgeOf(page)("_ocegIm.getUserFace", "{\"data\":{\"sourceType\":\"camera\",\"isInit\":true},\"_dscbstub\":\"cb\"}")
        Launcher.idle(1)
        val camera = shadowOf(browser).nextStartedActivityForResult
        assertEquals("com.ixlevel.whochat.imkit.activity.TakeFaceActivity", camera.intent.component!!.className)

        // No camera frames come here: the capture screen's gallery button opens the device's gallery, which hands back
        // the picture picked and compressed, as the library hands its result; the screen answers the browser with it.
        val capture = Launcher.start(camera.intent)
        Launcher.tap(capture.findViewById(R.id.iv_gallery))
        val picture = java.io.File(app.cacheDir, "face.jpg")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = picture.path }))
        Launcher.waitFor { capture.isFinishing }
        shadowOf(browser).receiveResult(camera.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        Launcher.waitFor { shadowOf(page).lastEvaluatedJavascript?.contains("face-bucket") == true }
        // The page's callback gets the bridge's answer: the stored picture's url.
        val answer = JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("window.cb(").substringBefore(");delete"))
        val url = answer.getJSONObject("data").getJSONObject("data").getString("tmData")
        assertTrue(url, url.startsWith(server.url() + "face-bucket/"))
        val stored = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        assertTrue(stored.contentEquals(picture.readBytes()))
    }

    /** Closing the face capture asks first: "继续收集" keeps it open, "暂不收集" ends it, cancelled. */
    @Test
    fun faceCaptureClosedGoesOnOrEndsAsChosen() {
        shadowOf(app).grantPermissions("android.permission.CAMERA")
        val capture = Launcher.start(Intent(app, TakeFaceActivity::class.java))
        fun choose(label: String) {
            Launcher.tap(capture.findViewById(R.id.iv_close))
            val dialog = ShadowDialog.getLatestDialog().window!!.decorView
            Launcher.tap(ArrayList<View>().also { dialog.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single())
            Launcher.idle(1)
        }
        choose("继续收集")
        assertFalse(capture.isFinishing)
        choose("暂不收集")
        assertTrue(capture.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).resultCode)
    }

    /** The mailbox keeps its today page's cookies and url, and forgets them on the login page. */
    @Test
    fun mailboxKeepsItsSessionUntilTheLoginPage() {
        signInAtStandIn(server, "13800000001")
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
