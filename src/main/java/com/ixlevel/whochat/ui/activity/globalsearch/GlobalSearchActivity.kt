/*
 * Hosts a three-page global search in which one text field drives the search in every tab
 * fragment, and a ViewPager2 linked to a tab bar shows one page at a time. The fragment array is
 * built once and reuses fragments the manager restored, so the adapter and the search loops act on
 * the same instances. Each text change either resets or reruns the search in all tabs. A network
 * tip over the tabs uses whether any fragment has results as its show condition.
 */
package com.ixlevel.whochat.ui.activity.globalsearch

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import com.ixlevel.whochat.databinding.ActivityGlobalSearchBinding
import com.ixlevel.whochat.utils.NetworkTipMonitor
import org.koin.android.ext.android.inject
import search.SearchTabs
import ui.base.BindingActivity

class GlobalSearchActivity : BindingActivity<ActivityGlobalSearchBinding>(ActivityGlobalSearchBinding::inflate) {
    companion object {
        /** Opens the search on the tab at [index] (0 all, 1 users, 2 apps). */
        fun start(activity: Activity, index: Int) {
            activity.startActivity(Intent(activity, GlobalSearchActivity::class.java).putExtra("index", index))
        }
    }

    private val viewModel: GlobalSearchViewModel by inject()

    /**
     * Position 0 is the synthesis fragment, and positions 1 and 2 are pager fragments of types 2
     * and 3. Restored fragments are checked first; otherwise, after recreation, new instances
     * would receive searches while the restored ones stay on screen.
     */
    val fragments: Array<BaseGlobalSearchFragment<*>> by lazy {
        arrayOf<BaseGlobalSearchFragment<*>>(
            restoredFragment(0) ?: GlobalSearchSynthesisFragment.createFragment(),
            restoredFragment(1) ?: GlobalSearchPagerFragment.newInstance(type = 2),
            restoredFragment(2) ?: GlobalSearchPagerFragment.newInstance(type = 3)
        )
    }

    // FragmentStateAdapter tags its pages "f" + item id, and the item id is the position.
    private fun restoredFragment(position: Int): BaseGlobalSearchFragment<*>? =
        supportFragmentManager.findFragmentByTag("f$position") as? BaseGlobalSearchFragment<*>
    val keyword: String
        get() = binding.etSearch.text.toString()

    /**
     * Checks the tabs in order and stops at the first one with results; fragments of any other
     * type count as empty.
     */
    fun hasResults(): Boolean {
        for (frag in fragments) {
            if (frag is GlobalSearchPagerFragment) {
                if (frag.hasItems()) return true
            }
            if (frag is GlobalSearchSynthesisFragment) {
                if (frag.hasResults()) return true
            }
        }
        return false
    }

    private fun setupPager(initialIndex: Int) {
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
        }

        binding.viewPager.isUserInputEnabled = true
        // With three pages, this limit keeps every page created, so each fragment has a view while
        // searches go to all of them.
        binding.viewPager.offscreenPageLimit = 3

        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, pos ->
            tab.text = SearchTabs.getTitle(pos)
        }.attach()

        // A value of -1 means the intent carried no index, which leaves the first tab selected.
        if (initialIndex != -1) {
            selectTab(initialIndex)
        }
    }

    private fun setupSearchListeners() {
        binding.etSearch.requestFocus()
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                binding.rlEditClear.visibility = if (s?.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
                // Every edit reruns the search in all tabs, including the setText calls from
                // setKeyword and the clear button.
                onQueryChanged(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Clears the search input
        binding.rlEditClear.setOnClickListener { binding.etSearch.setText("") }
        binding.cancel.setOnClickListener { finish() }
    }

    private fun onQueryChanged(value: String) {
        // Empty text still calls search on every tab, with an empty keyword, rather than skipping
        // them.
        if (value.isEmpty()) {
            resetSearch()
        } else {
            for (frag in fragments) {
                if (frag is GlobalSearchPagerFragment) {
                    frag.search(value)
                } else if (frag is GlobalSearchSynthesisFragment) {
                    frag.search(value)
                }
            }
        }
    }

    private fun resetSearch() {
        for (frag in fragments) {
            if (frag is GlobalSearchPagerFragment) {
                frag.search("")
            } else if (frag is GlobalSearchSynthesisFragment) {
                frag.search("")
            }
        }
    }

    fun setKeyword(keyword: String) {
        binding.etSearch.apply {
            setText(keyword)
            // Moves the cursor after the inserted text; the text watcher has already started the
            // search.
            setSelection(keyword.length)
        }
    }

    fun selectTab(index: Int) {
        // Selecting the tab moves the pager through the mediator; an out-of-range index finds no
        // tab and does nothing.
        if (index != binding.viewPager.currentItem) {
            binding.tabLayout.getTabAt(index)?.select()
        }
    }

    override fun initView() {
        val index = intent?.getIntExtra("index", -1) ?: -1
        setupPager(index)
        setupSearchListeners()

        // The tip is attached to the tab container, with hasResults as its show condition.
        NetworkTipMonitor.create()
            .bindLifecycle(this)
            .attachTo(binding.tablayoutContainer, null)
            .setShowBlock { hasResults() }
            .startMonitor()
    }

    override fun setupListeners() {
    }
}
