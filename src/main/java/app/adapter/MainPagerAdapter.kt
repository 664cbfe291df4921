/*
 * Supplies the home pager's pages from a TabManager. The page count is the current size of
 * getTabs(), and each position's fragment comes from getFragmentAt, so the two must agree on order
 * and length.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixlevel.whochat.ui.activity.main.TabManager

/**
 * 首页FragmentStateAdapter
 */
class MainPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    tabGenerater: TabManager
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    private val tabGenerator: TabManager = tabGenerater

    override fun createFragment(position: Int): Fragment {
        return tabGenerator.getFragmentAt(position)
    }

    override fun getItemCount(): Int = tabGenerator.getTabs().size
}
