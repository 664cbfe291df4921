/*
 * Holds a lazily created, thread-safe singleton that owns one ChatConfig, plus one fixed list of
 * MoreLayer tabs shared through the companion.
 */
package com.ixlevel.whochat.imkit

import com.ixlevel.whochat.ui.view.MoreLayer

class IMConfig {
    companion object {
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { IMConfig() }
        fun getInstance() = instance.value

        val moreTabs = listOf(MoreLayer.MoreTab.TAB_LIVE, MoreLayer.MoreTab.TAB_EMAIL, MoreLayer.MoreTab.TAB_MOMENT)
    }

    val chatConfig = ChatConfig()

}
