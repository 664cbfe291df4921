/*
 * Shares one ViewModelStore among several lifecycle owners. Each owner is registered once and its
 * lifecycle is watched. On its ON_DESTROY the owner is dropped, and when none remain the store is
 * cleared and its registry entry is removed.
 */
package com.ixlevel.whochat.store.vm

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import vmstore.ShareVMStoreRegistry

class ShareVMStore() : ViewModelStoreOwner {
    private var store: ViewModelStore? = null
    private val owners: MutableList<LifecycleOwner> = mutableListOf()
    /**
     * The contains check stops a second register call for the same owner from adding a duplicate
     * observer.
     */
    fun register(owner: LifecycleOwner) {
        if (!owners.contains(owner)) {
            owners.add(owner)
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owners.remove(owner)
                    //所有持有者都销毁后 清空并移除本 store
                    if (owners.isEmpty()) {
                        val entry =
                            ShareVMStoreRegistry.getStores().entries.firstOrNull { it.value == this }
                        // Clearing happens only if this instance is still a value in the registry,
                        // so a store missing from it is left uncleared.
                        if (entry != null) {
                            store?.clear()
                            ShareVMStoreRegistry.getStores().remove(entry.key)
                            Log.d("ShareVM", "clear vMStores:${ShareVMStoreRegistry.getStores().size}")
                        }
                    }
                }
            })
        }
    }

    /**
     * Created lazily on first read.
     */
    override val viewModelStore: ViewModelStore
        get() {
            if (this.store == null) {
                this.store = ViewModelStore()
            }
            return store!!
        }
}
