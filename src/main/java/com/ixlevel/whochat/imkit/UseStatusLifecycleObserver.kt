/*
 * Lifecycle observer that removes a login-state listener from IMCenter when its owner is
 * destroyed.
 */
package com.ixlevel.whochat.imkit

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import login.LoginStateListener
class UseStatusLifecycleObserver(
    private val center: IMCenter,
    private val listener: LoginStateListener,
    private val owner: LifecycleOwner,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        center.useStatusListeners.remove(listener)
        // Unregisters from the constructor's owner, not the callback argument.
        this.owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }
}
