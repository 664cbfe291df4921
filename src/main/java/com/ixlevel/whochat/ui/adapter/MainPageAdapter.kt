package com.ixlevel.whochat.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.garbetra.base.ui.BaseBindingFragment
import com.ixlevel.whochat.ui.fragment.contact.ContactFragment
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardFragment
import com.ixlevel.whochat.ui.fragment.mine.MineFragment
import com.ixlevel.whochat.ui.fragment.moment.MomentFragment
import com.ixlevel.whochat.ui.fragment.session.MessageFragment

class MainPageAdapter(
    private val fragmentManager: FragmentManager, lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * The five pages are built once with the adapter. Position indexes this list, so its order
     * sets the page order, and getFragment returns the page instance the fragment manager holds,
     * falling back to this list before that page has been added.
     */
    val fragments: List<BaseBindingFragment<out ViewBinding>> = listOf(
        MessageFragment(),
        DashboardFragment(),
        ContactFragment(),
        MomentFragment(),
        MineFragment()
    )

    override fun getItemCount(): Int = fragments.size

    // 创建 Fragment 的方法，根据 position 返回绑定相应的 Fragment
    override fun createFragment(position: Int): Fragment = fragments[position]

    // 获取指定 position 的 Fragment
    fun getFragment(position: Int): Fragment {
        return fragmentManager.findFragmentByTag("f${getItemId(position)}") ?: fragments[position]
    }
}
