/*
 * Defines how a host screen sets up its bottom tabs and pager. Each tab is a TabBean holding a
 * key, string and drawable resource ids, and an optional fragment.
 */
package com.ixlevel.whochat.ui.activity.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

interface TabManager {
    fun attachViewPager(tabLayout: TabLayout,viewPager2: ViewPager2,moreTabSelectListener: (Boolean) -> Unit)

    fun populateTabs(tabLayout: TabLayout)

    fun getTabs(): List<TabBean>

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> getFragmentAt(position: Int): T {
        return getTabs()[position].fragment as T
    }

    data class TabBean(
        val key: String,
        @StringRes val name: Int,
        @DrawableRes val icon: Int,
        val fragment: Fragment?
    ) {
        override fun toString(): String {
            return "TabFragmentBean(key=$key, name=$name, icon=$icon, fragment=$fragment)"
        }
    }

    companion object {
        /**
         * Each access creates a new MainTabManagerImpl.
         */
        val MainActivity.createTabManager: TabManager
            get() = MainTabManagerImpl()
    }
}
