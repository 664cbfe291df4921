/*
 * On the owner's onCreate, binds the manager to its activity's decor view and then builds its
 * keyboard listener, which needs that view already set.
 */
package com.ixlevel.whochat.imkit.keyboard

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FuncPanelLifecycleObserver(private val manager: FuncPanelManager) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        manager.bindActivity(manager.activity)
        manager.initKeyboardListener()
    }
}
