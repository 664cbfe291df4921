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
            modules(module {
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

    /** J46: a page in the browser asks the JS bridge for host info (signed) and for the user's info. */
    @Test
    fun browserBridgeAnswersHostAndUserInfo() {
        val browser = Launcher.start(Intent(app, WebActivity::class.java).putExtra("url", server.url() + "page"))
        Launcher.idle()
        // The page's web view is the last one the browser put in its container (the layout's own stays hidden).
        val container = browser.findViewById<ViewGroup>(R.id.webContainer)
        val page = (container.getChildAt(container.childCount - 1) as DWebView).find(android.webkit.WebView::class.java)!!
        val bridge = shadowOf(page).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }

        val host = JSONObject(call.invoke(bridge, "_ocegIm.getHostInfo", "{\"data\":{\"pageSign\":\"oceg-android\"}}") as String)
        assertEquals("android", host.getJSONObject("data").getJSONObject("data").getString("os"))
        val unsigned = JSONObject(call.invoke(bridge, "_ocegIm.getHostInfo", "{\"data\":{}}") as String)
        assertEquals(302, unsigned.getJSONObject("data").getInt("code"))

        call.invoke(bridge, "_ocegIm.getUserInfo", "{\"data\":{},\"_dscbstub\":\"cb\"}")
        Launcher.waitFor(10) { shadowOf(page).lastEvaluatedJavascript?.contains("20250001") == true }
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains("\"uid\":\"20250001\""))
    }
}
