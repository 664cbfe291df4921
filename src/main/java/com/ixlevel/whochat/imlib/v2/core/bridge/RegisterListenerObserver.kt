/*
 * Lifecycle observer built from a bridge, options and the owner it watches; its only callback is
 * the one for the owner's destroy event.
 */
package com.ixlevel.whochat.imlib.v2.core.bridge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import imbridge.ImBridgeSupport
import imoptions.ImBridgeOptions

class RegisterListenerObserver(
    bridge: ImBridgeSupport,
    options: ImBridgeOptions,
    private val lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        throw NullPointerException()
    }
}
