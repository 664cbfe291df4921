package com.ixlevel.whochat.ui.fragment.session

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentMessageBinding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.session.SessionListFragment
import com.ixlevel.whochat.utils.setStyle3
import ui.base.BindingFragment

/**
 * The messages tab of the main screen: the conversation list under ChatConfig's session tabs,
 * one SessionListFragment a tab.
 */
class MessageFragment : BindingFragment<FragmentMessageBinding>(FragmentMessageBinding::inflate) {

    /** The tabs whose sessions the list sorts out, in SessionCollector's order (all, unread, @me, groups); it keeps no channel list. */
    private val tabs = IMConfig.getInstance().chatConfig.sessionTabs.filter { it.type != 3 }

    override fun initView() {
        binding.toolbar.setStyle3(this, getString(R.string.main_tab_message))
        binding.recyclerChatFragment.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = tabs.size
            override fun createFragment(position: Int): Fragment = SessionListFragment.newInstance(position)
        }
        TabLayoutMediator(binding.tab, binding.recyclerChatFragment) { tab, position ->
            tab.text = tabs[position].name
        }.attach()
    }
}
