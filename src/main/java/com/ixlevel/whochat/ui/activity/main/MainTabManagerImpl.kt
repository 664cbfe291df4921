/*
 * Builds the main screen's bottom tab bar and keeps a ViewPager2 in step with it. populateTabs
 * adds one custom tab view per entry of getTabs, so tab positions match list indexes.
 * attachViewPager maps a selected tab's position back to the same index, then either picks the
 * pager page or reports the "MoreMainFragment" case to the caller. getTabs builds a new list, with
 * new fragment instances, on every call.
 */
package com.ixlevel.whochat.ui.activity.main

import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import app.databinding.RelativeItemBinding
import app.res2.DrawableIds
import app.res2.PhoneStrings
import com.google.android.material.tabs.TabLayout
import com.ixlevel.whochat.R
import com.ixlevel.whochat.ui.fragment.classkit.CourseKitHomeFragment
import com.ixlevel.whochat.ui.fragment.contact.ContactFragment
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardFragment
import com.ixlevel.whochat.ui.fragment.moment.MomentFragment
import com.ixlevel.whochat.ui.fragment.session.MessageFragment

class MainTabManagerImpl : TabManager {
    override fun attachViewPager(
        tabLayout: TabLayout,
        viewPager: ViewPager2,
        moreTabSelectListener: (Boolean) -> Unit
    ) {
        // The tabs move the pager (without a scroll); a swipe would move it past the tab bar.
        viewPager.isUserInputEnabled = false
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Looks up the key by tab.position, so it relies on populateTabs having added the tabs
            // in getTabs order; a position outside the list throws. The callback gets true for the
            // "MoreMainFragment" key and false after any page switch, so the caller can tell which
            // state it is in.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 当选中"更多"选项卡时
                if (getTabs()[tab.position].key == "MoreMainFragment") {
                    // 触发"更多"选项卡的回调函数，通知其它部分"更多"选项卡被选中
                    moreTabSelectListener(true)
                } else {
                    // 对于其它选项卡，根据位置切换到相应的页面，并设置平滑滚动为false
                    viewPager.setCurrentItem(tab.position, false)
                    moreTabSelectListener(false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {


            }

            // Only the "MoreMainFragment" key reacts to reselection, firing the callback with true
            // again; reselecting any other tab leaves the pager as it is.
            override fun onTabReselected(tab: TabLayout.Tab) {
                // 当重新选中"更多"选项卡时
                if (getTabs()[tab.position].key == "MoreMainFragment") {
                    // 触发"更多"选项卡的回调函数，通知其它部分"更多"选项卡被重新选中
                    moreTabSelectListener(true)
                }
            }
        })
    }

    override fun populateTabs(tabLayout: TabLayout) {
        // 遍历底部导航栏标签列表，创建并配置每个标签
        val inflater = LayoutInflater.from(tabLayout.getContext())

        for (tab in getTabs()) {
            val newTab = tabLayout.newTab() // 创建新标签
            // Each tab gets its own binding, inflated without a parent; setCustomView then places
            // its root view inside the tab.
            val tabBinding = RelativeItemBinding.inflate(inflater)
            tabBinding.apply {
                icon.setImageResource(tab.icon)
                // 设置标签上的文本
                tvLabel.setText(tab.name)
                newTab.setCustomView(tabBinding.root)
            }
            // 将已配置的标签添加到底部导航栏中
            tabLayout.addTab(newTab)
        }
    }

    override fun getTabs(): List<TabManager.TabBean> {
        return arrayListOf(
            TabManager.TabBean("MessageFragment", R.string.main_tab_message, DrawableIds.defaultTabIcon, MessageFragment()),
            TabManager.TabBean("DashboardFragment", R.string.tab_dashboard, DrawableIds.defaultTabIcon, DashboardFragment()),
            TabManager.TabBean(
                "classKitFragment",
                PhoneStrings.tab_course_kit, DrawableIds.ic_tab_course_kit,
                CourseKitHomeFragment()
            ),
            TabManager.TabBean("ContactFragment", R.string.contactsTitle, DrawableIds.defaultTabIcon, ContactFragment()),
            TabManager.TabBean("MomentFragment", R.string.main_tab_moment, DrawableIds.defaultTabIcon, MomentFragment()),
        )
    }
}
