package com.ixlevel.whochat.ui.activity.main

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.adapter.MainPagerAdapter
import app.databinding.RelativeItemBinding
import app.extensions.dp
import com.google.android.material.badge.BadgeUtils
import com.ixlevel.whochat.data.items.PushIntent
import com.ixlevel.whochat.databinding.ActivityMainBinding
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.ui.dialog.MinePopDrawer
import com.ixlevel.whochat.ui.activity.main.TabManager.Companion.createTabManager
import com.ixlevel.whochat.ui.dialog.VersionUpdateDialog
import com.ixlevel.whochat.web.WebActivity
import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import ui.base.ConfiguredActivity

/**
 * The main screen: the pages of the tab manager in a pager under its tab bar. It checks for an
 * app update and the functions this user may use, and marks the tabs whose pages have news.
 */
class MainActivity : ConfiguredActivity() {
    lateinit var binding: ActivityMainBinding

    val mainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        MainViewModelProvider(this, null, null, null)() as MainViewModel
    }

    val tabGenerater: TabManager by lazy(LazyThreadSafetyMode.NONE) { createTabManager }

    private val emojiViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED, EmojiViewModelInjector(this, null, null))

    /** The user's drawer; built in onCreate, as it registers for activity results. */
    private lateinit var mineDrawer: BasePopupView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mineDrawer = XPopup.Builder(this).asCustom(MinePopDrawer(this))

        binding.homePager.adapter = MainPagerAdapter(supportFragmentManager, lifecycle, tabGenerater)
        tabGenerater.populateTabs(binding.homeTab)
        tabGenerater.attachViewPager(binding.homeTab, binding.homePager) {}

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) { observeRedPoint(this@MainActivity) }
        }
        mainViewModel.lastAppLiveData.observe(this) { VersionUpdateDialog(this, it).show() }
        mainViewModel.getAuthFunction()
        mainViewModel.getLastApp()
        // The sticker categories sync once the user is in, for the chat's emoji panel.
        emojiViewModel.checkEmojiVerison()
        // The schedule's view model registers the reminder listener: made here, reminders pop from the start.
        get<ScheduleViewModel>()
        // A message notification opens this screen with its chat's session, the splash with a push's: the chat opens over it.
        (intent.getStringExtra("sid") ?: IntentCompat.getParcelableExtra(intent, "pushIntent", PushIntent::class.java)?.sid)
            ?.let { UserChatActivity.start(this, it) }
        // The link that opened the app (the splash hands on its "url") opens in the in-app browser.
        intent.getStringExtra("shareLink")?.let { WebActivity.openWeb(this, it) }
    }

    /** The toolbar's navigation opens the user's drawer, or closes it when it is open. */
    fun toggleDrawer() {
        if (mineDrawer.isShow) mineDrawer.dismiss() else mineDrawer.show()
    }

    /**
     * 0: new moments in the selected circle, marked on the moments tab, whose page offers a refresh;
     * 1: a service changed, which no tab of this list shows.
     */
    fun refreshRedPointOf(value: Int) {
        if (value != 0) return
        momentTab()?.let { (tab, icon) ->
            val badge = tab.orCreateBadge.apply { horizontalOffset = dp(8); verticalOffset = dp(8) }
            BadgeUtils.attachBadgeDrawable(badge, icon)
        }
        lifecycleScope.launch { emitMomentUpdate() }
    }

    /** The moments page was opened or refreshed: its tab's badge goes. */
    fun clearMomentBadge() {
        momentTab()?.let { (tab, icon) ->
            tab.badge?.let { BadgeUtils.detachBadgeDrawable(it, icon) }
            tab.removeBadge()
        }
    }

    /**
     * The moments tab and its icon: the tab bar draws no badge on a custom tab view, so the tab's badge
     * sits on the icon, inside its corner.
     */
    private fun momentTab() = binding.homeTab.getTabAt(tabGenerater.getTabs().indexOfFirst { it.key == "MomentFragment" })
        ?.let { it to RelativeItemBinding.bind(it.customView!!).icon }

    /** Whether the page shown is the messages page (its tab keyed by the fragment's name, as the tab list keys pages). */
    fun isMessageFragment() =
        tabGenerater.getTabs().getOrNull(binding.homePager.currentItem)?.key == "MessageFragment"
}
