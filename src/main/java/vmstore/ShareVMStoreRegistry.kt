package vmstore

import com.ixlevel.whochat.store.vm.ShareVMStore

/**
 * The shared view-model stores of the app, by the class of the view model they hold.
 */
object ShareVMStoreRegistry {
    private val stores = HashMap<Class<*>, ShareVMStore>()

    fun getStores(): MutableMap<Class<*>, ShareVMStore> = stores
}
