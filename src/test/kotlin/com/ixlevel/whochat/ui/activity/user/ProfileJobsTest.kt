/*
 * Robolectric tests for Settings (agreement texts, log-out), being signed out when the same
 * account signs in again, the "Me" drawer, editing my name, region and avatar, and the status
 * picker. Each test runs in its own process and under a plain Application, so the app's own
 * startup does not run and the tests set up Koin and the IM core themselves. koin() starts a small
 * Koin before every test, with a Markwon engine and a view model factory that signs in as
 * 13800000002. Tests that need the app's real signed-in state call signInAsTheApp first, which
 * stops that Koin, and then add their own view model with loadKoinModules.
 */
package com.ixlevel.whochat.ui.activity.user

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.adapter.AreaAdapter
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityUserInfoV2Binding
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.di.networkModule
import com.ixlevel.whochat.di.repositoryModule
import com.ixlevel.whochat.di.storeModule
import com.ixlevel.whochat.di.toolsModule
import com.ixlevel.whochat.di.viewModelModule
import com.ixlevel.whochat.start.Launcher
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.databinding.ToolbarTextBinding
import app.util4.createEngine
import com.garbetra.imcore.ProcessPerTestRunner
import com.garbetra.imcore.signInWithImCore
import com.ixlevel.whochat.databinding.ActivityDialogUserStatusBinding
import com.ixlevel.whochat.ui.activity.login.LicenseActivity
import com.ixlevel.whochat.databinding.ActivitySettingBinding
import com.ixlevel.whochat.ui.activity.setting.SettingActivity
import com.ixlevel.whochat.ui.activity.splash.SplashActivity
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.imkit.IMCenter
import com.garbetra.imcore.startStandIn
import io.noties.markwon.Markwon
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.loadKoinModules
import com.ixlevel.whochat.ui.dialog.MinePopDrawer
import app.res2.ResourceIds
import kotlinx.coroutines.runBlocking
import com.garbetra.imcore.waitUntil
import com.ixlevel.whochat.databinding.ActivityUpdateNameBinding
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.base.BindingActivity
import server.Main
import server.StandInClient
import com.ixlevel.whochat.network.http.api.FriendsApi
import com.ixlevel.whochat.network.http.api.UserApi
import com.ixlevel.whochat.repository.FriendsRepositoryImpl
import com.ixlevel.whochat.repository.UserRepositoryImpl

/** Settings' agreement texts and log-out, and the "Me" tab's work status. */
@RunWith(ProcessPerTestRunner::class)
@Config(application = Application::class)
class ProfileJobsTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the server starts on first read, and in this class it is read only inside the
     * factory at koin(). It therefore starts only if that factory is resolved. Tests that sign in
     * keep their own local server from signInAsTheApp, which hides this property.
     */
    private val server by lazy { startStandIn(app) }

    /** The app's signed-in start in place of this class's own Koin: the IM core signs [phone] in; gives its stand-in. */
    private fun signInAsTheApp(phone: String): Main {
        // The Koin from koin() is stopped before the IM core sign-in, so none of its definitions
        // are in place while the sign-in runs.
        stopKoin()
        // The pair's first value is the server handle; later StandInClients sign into it. IMCenter
        // is initialised only after the sign-in, and the tests read UserInfo and IMCenter's user
        // info manager only after this call.
        return signInWithImCore(app, phone).first.also { IMCenter.init(app, withCallReceiver = false) }
    }

    @Before
    fun koin() {
        // A factory, so each resolve builds a new view model, and each build signs two new clients
        // in as 13800000002, one for UserApi and one for FriendsApi.
        startKoin { modules(module { single<Markwon> { createEngine(app) }; factory { UserInfoViewModel(UserRepositoryImpl(StandInClient(server).signIn("13800000002").api(UserApi::class.java)), FriendsRepositoryImpl(StandInClient(server).signIn("13800000002").api(FriendsApi::class.java))) } }) }
    }

    @After
    fun stop() {
        stopKoin()
        Main.stop()
    }

    /** Settings opens the service agreement from its header and the privacy policy from its row. */
    @Test
    fun agreementAndPrivacyTextsOpen() {
        // setup() runs the activity through create, start, resume and visible. No one is signed in
        // for this test.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val binding = bindingOf<ActivitySettingBinding>(settings)
        Launcher.tap(binding.header)
        // nextStartedActivity removes the intent it returns from the queue, so the second tap's
        // intent is the one read for the privacy screen.
        val service = Robolectric.buildActivity(LicenseActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // Only the start of the shown text is checked.
        assertTrue(bindingOf<ToolbarTextBinding>(service).contentText.text.startsWith("服务协议"))
        Launcher.tap(binding.llPrivacy)
        val privacy = Robolectric.buildActivity(LicenseActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertTrue(bindingOf<ToolbarTextBinding>(privacy).contentText.text.startsWith("隐私政策"))
    }

    /** Logging out in Settings clears the stored login and goes back to the splash, alone in its task. */
    @Test
    fun loggingOutReturnsToTheSplashWithTheLoginCleared() {
        signInAsTheApp("13800000001")
        assertEquals("20250001", UserInfo.uid)
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The log-out row is tapped on a signed-in session, so the uid and token checked below
        // were set before the tap.
        Launcher.tap(bindingOf<ActivitySettingBinding>(settings).tvLoginOut)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks only that flag; other flags may be set as
        // well.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // An empty uid and an empty token are how a cleared login reads here.
        assertEquals("", UserInfo.uid)
        assertEquals("", UserInfo.instance.token)
    }

    /** Signing in on another device sends this one back to the splash with its login cleared. */
    @Test
    fun signingInElsewhereLogsThisDeviceOut() {
        val server = signInAsTheApp("13800000001")
        // A second client signs in as the same phone and connects, while the app's own session
        // stays signed in.
        StandInClient(server).signIn("13800000001").connect()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("", UserInfo.uid)
    }

    /** The "Me" drawer shows my name, school and job; its entries open my profile, my work status, my card, my bookmarks and Settings, and set me offline or online, as the dot on my avatar then shows. */
    @Test
    fun meDrawerShowsMeAndOpensItsEntries() {
        val server = signInAsTheApp("13800000002")
        val me = StandInClient(server).signIn("13800000002")
        // A single rather than a factory, so the drawer and anything else that resolves the view
        // model share one instance, signed in as 13800000002.
        loadKoinModules(module { single { UserInfoViewModel(UserRepositoryImpl(me.api(UserApi::class.java)), FriendsRepositoryImpl(me.api(FriendsApi::class.java))) } })
        // The drawer registers for activity results before its host starts, as the main screen builds it in onCreate.
        val controller = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).create()
        val host = controller.get()
        val drawer = MinePopDrawer(host)
        // The host has its content view before it is started and shown, as a real screen would.
        host.setContentView(android.widget.FrameLayout(host))
        controller.start().resume().visible()
        // The drawer is shown as an XPopup custom view over the host.
        com.lxj.xpopup.XPopup.Builder(host).asCustom(drawer).show()
        val name = drawer.findViewById<TextView>(ResourceIds.displayNameText)
        val info = drawer.findViewById<TextView>(ResourceIds.infoText)
        // Name and info are filled in after the drawer is shown, so both are polled until they
        // have loaded.
        waitUntil { name.text.toString() == "Li Ming" && info.text.isNotEmpty() }
        assertEquals("Greenfield School | Mathematics teacher", info.text.toString())
        // Taps an entry, waits until the tap has queued an activity, then takes that intent off
        // the queue. Because each call empties the queue, the next call sees only the intent its
        // own tap started.
        fun opens(entry: Int): String? {
            Launcher.tap(drawer.findViewById(entry))
            Launcher.waitFor { shadowOf(host).peekNextStartedActivity() != null }
            return shadowOf(host).nextStartedActivity?.component?.className
        }
        assertEquals(UserInfoV2Activity::class.java.name, opens(ResourceIds.contentLayout))
        assertEquals(UserStatusActivity::class.java.name, opens(ResourceIds.actionLayout))
        assertEquals(com.ixlevel.whochat.ui.activity.UserDetailActivity::class.java.name, opens(ResourceIds.entryOne))
        assertEquals(com.ixlevel.whochat.ui.fragment.moment.MyBookmarkActivity::class.java.name, opens(ResourceIds.entryThree))
        assertEquals(SettingActivity::class.java.name, opens(ResourceIds.entrySix))
        val toggle = drawer.findViewById<TextView>(ResourceIds.followersText)
        // The dot on my avatar shows the state that the entry's label does not offer.
        fun dot() = ((drawer.findViewById<android.widget.ImageView>(ResourceIds.iconImage).drawable as android.graphics.drawable.DrawableWrapper).drawable as android.graphics.drawable.ColorDrawable).color
        // The first tap switches to offline. The label then shows the opposite state, and the dot
        // takes the offline colour. The second tap switches both back.
        Launcher.tap(drawer.findViewById(ResourceIds.entryTwo))
        assertEquals("设置为在线", toggle.text.toString())
        assertEquals(host.getColor(R.color.offline), dot())
        Launcher.tap(drawer.findViewById(ResourceIds.entryTwo))
        assertEquals("设置为离线", toggle.text.toString())
        assertEquals(host.getColor(R.color.online), dot())
    }

    /** My new name is saved from the name screen, my region from my profile's picker and my avatar from the gallery, at the server and in what the app shows. */
    @Test
    fun myNewNameIsSavedAndShown() {
        val server = signInAsTheApp("13800000003")
        val me = StandInClient(server).signIn("13800000003")
        loadKoinModules(module { factory { UserInfoViewModel(UserRepositoryImpl(me.api(UserApi::class.java)), FriendsRepositoryImpl(me.api(FriendsApi::class.java))) } })
        // The name screen gets my uid, my current name and isGroup = false, so it edits a user's
        // name.
        val screen = Robolectric.buildActivity(UpdateNameActivity::class.java, Intent(app, UpdateNameActivity::class.java)
            .putExtra("id", me.uid).putExtra("name", "Chen Jing").putExtra("isGroup", false)).setup().get()
        val binding = bindingOf<ActivityUpdateNameBinding>(screen)
        binding.etName.setText("Chen Jing (EN)")
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches any toolbar view whose text contains
        // the word. single() fails if there is no match or more than one.
        Launcher.tap(java.util.ArrayList<android.view.View>().also { binding.toolbar.findViewsWithText(it, "保存", android.view.View.FIND_VIEWS_WITH_TEXT) }.single())
        // The screen finishes once the save is done; only then are the server and the cache
        // checked.
        waitUntil { screen.isFinishing }
        // The name is checked at the server, then in the name IMCenter's user info manager gives
        // for my uid.
        assertEquals("Chen Jing (EN)", ((me.post("api/uc/user/info", "uid" to me.uid) as Map<*, *>)["userProfile"] as Map<*, *>)["name"])
        assertEquals("Chen Jing (EN)", runBlocking { IMCenter.getInstance().userInfoManager.loadUserInfo(me.uid) }?.name)

        // Region and avatar, on my profile screen (the drawer opens it): the region from its picker, the avatar from the gallery.
        loadKoinModules(listOf(storeModule, networkModule, databaseModule, repositoryModule, viewModelModule, toolsModule))
        // From here on, the profile screen resolves its dependencies from the app's full modules,
        // loaded above.
        val profile = Robolectric.buildActivity(UserInfoV2Activity::class.java).setup().get()
        // The compose view's first child is the composition's root, and its semantics tree stands
        // in for the screen's views.
        val root = bindingOf<ActivityUserInfoV2Binding>(profile).composeView.getChildAt(0) as ViewRootForTest
        // Walks the semantics tree depth first: each node comes before its children, so "after" in
        // this list means later in that order.
        fun nodes(n: SemanticsNode = root.semanticsOwner.rootSemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString()
        // Runs the node's click action directly, then lets a second pass so the picker accepts the
        // next tap.
        fun SemanticsNode.tap() { config[SemanticsActions.OnClick].action!!.invoke(); Launcher.idle(1) }
        waitUntil { nodes().any { it.text() == "Address" } }
        // The picker takes a tap a second after the last one (the test's clock starts at zero).
        Launcher.idle(1)
        // The row's value after its label.
        nodes().dropWhile { it.text() != "Address" }.first { SemanticsActions.OnClick in it.config }.tap()
        val areas = profile.supportFragmentManager.findFragmentByTag("AreaDialogFragment")!!.requireView().findViewById<RecyclerView>(R.id.rv_address)
        waitUntil { (areas.adapter as AreaAdapter).data.any { it.value == "Singapore" } }
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !!
        // fails if "Singapore" is off screen.
        Launcher.tap(areas.findViewHolderForAdapterPosition((areas.adapter as AreaAdapter).data.indexOfFirst { it.value == "Singapore" })!!.itemView)
        fun info() = me.post("api/uc/user/info/v2", "uid" to me.uid) as Map<*, *>
        // The server is polled until the picked region is stored, and then the screen until it
        // shows it.
        waitUntil { (info()["addressInfo"] as Map<*, *>)["address"] == "Singapore" }
        waitUntil { nodes().any { it.text() == "Singapore" } }

        // The first clickable node in tree order; tapping it adds the avatar dialog fragment
        // looked up by tag below.
        nodes().first { SemanticsActions.OnClick in it.config }.tap()
        val avatar = profile.supportFragmentManager.findFragmentByTag("AvatarEffectDialogFragment")!!
        Launcher.tap(avatar.requireView().findViewById(R.id.tv_change))
        val picture = java.io.File(app.cacheDir, "me.jpg")
        // An 8 x 8 picture saved as a JPEG at quality 90 is the file the upload sends.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The picture selector's result listener is called directly with one LocalMedia, marked
        // compressed and pointing at the file. The app then reads the picture from its
        // compressPath, as if the gallery had returned it.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = picture.path; isCompressed = true }))
        waitUntil { (info()["userProfile"] as Map<*, *>)["fileName"] != null }
        val stored = info()["userProfile"] as Map<*, *>
        val key = stored["fileName"] as String
        // The key is passed as the message, so a failure shows the stored key.
        assertTrue(key, key.startsWith("user-file/") && key.endsWith(".jpg"))
        // The object is fetched from the server's URL, then bucket name, a slash and the key. Its
        // size must equal the file's, so the stored object holds the same number of bytes as the
        // upload.
        assertEquals(picture.length().toInt(), java.net.URL(server.url() + stored["bucketName"] + "/" + key).readBytes().size)
        // The avatar is checked last in IMCenter's cache, which may update after the server does.
        waitUntil { runBlocking { IMCenter.getInstance().userInfoManager.loadUserInfo(me.uid) }?.avatarObjectKey == key }
    }

    /** Picking a status and confirming hands it back to the drawer. */
    @Test
    fun pickedStatusIsHandedBack() {
        // Started with an empty Intent, so the screen has no status passed in beforehand.
        val controller = Robolectric.buildActivity(UserStatusActivity::class.java, Intent()).setup()
        val binding = bindingOf<ActivityDialogUserStatusBinding>(controller.get())
        val list: RecyclerView = binding.recyclerStatus
        // Lets the list lay out, so the row at position 1 has a view holder to tap.
        Launcher.idle(1)
        // Position 1 is the second status in the list, and its text is the one expected in the
        // result.
        Launcher.tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        Launcher.tap(java.util.ArrayList<android.view.View>().also { binding.toolbar.findViewsWithText(it, "确定", android.view.View.FIND_VIEWS_WITH_TEXT) }.single())
        // The result intent and code are what the screen set before finishing, read from its
        // shadow.
        val result = shadowOf(controller.get()).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
        assertEquals("会议轰炸中", result.getStringExtra("status"))
    }

    /**
     * The cast is unchecked because B is erased, so a wrong B fails only where the caller uses the
     * value as B, not inside this method.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <B> bindingOf(activity: BindingActivity<*>): B = activity.binding as B
}
