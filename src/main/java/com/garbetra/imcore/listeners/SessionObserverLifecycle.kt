/*
 * Removes the observer from every session when its owner is destroyed, then unregisters itself
 * from the owner's lifecycle so it is not called again.
 */
package com.garbetra.imcore.listeners

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import observer.SessionObserver

class SessionObserverLifecycle(
    private val manager: SessionListenerManager,
    private val observer: SessionObserver,
    private val owner: LifecycleOwner,
) :
    DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        manager.removeObserverFromAllSessions(observer)
        this.owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }
}
