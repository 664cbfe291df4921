/*
 * Removes an AiEventListener from AiClient when the owner's lifecycle is destroyed, then detaches
 * itself; it acts only once added to that lifecycle.
 */
package com.garbetra.libai

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import listener.AiEventListener

class AiEventObserver(
    private val client: AiClient,
    private val observer: AiEventListener,
    private val owner: LifecycleOwner,
) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        client.listeners.remove(observer)
        this.owner.lifecycle.removeObserver(this)
        super.onDestroy(owner)
    }
}
