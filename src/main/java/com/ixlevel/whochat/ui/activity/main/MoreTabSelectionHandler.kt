package com.ixlevel.whochat.ui.activity.main

import com.ixlevel.whochat.ui.view.MoreLayer

// Handle more tab selection updates
class MoreTabSelectionHandler(
    private val activity: MainActivity
) : (MoreLayer.MoreTab?) -> Unit {

    override fun invoke(moreTab: MoreLayer.MoreTab?) {
        onTabSelected(moreTab)
    }

    fun onTabSelected(moreTab: MoreLayer.MoreTab?) {
        // The state is written before any page switch, including null, which then goes to the else
        // branch.
        activity.mainViewModel.moreTabState.value = moreTab

        when (moreTab) {
            MoreLayer.MoreTab.TAB_MOMENT -> {
                // Tab is Moment tab, switch view pager
                val index = activity.tabGenerater.tabs.indexOfFirst {
                    // Matched by key string. If no tab has this key, index is -1 and the pager
                    // stays put.
                    it.key == "MoreMainFragment"
                }
                if (index > -1) {
                    // Passing false jumps straight to the page without a smooth-scroll animation.
                    activity.binding.viewPager
                        .setCurrentItem(index, false)
                }
            }
            else -> {
                // Any other tab: reselect the tab of the current page
                activity.binding.tabLayout
                    .getTabAt(activity.binding.viewPager.currentItem)
                    ?.select()
            }
        }
    }

}
