/*
 * Process-wide store that loads address book structure trees per space from ContactRepository and
 * caches non-empty results in memory. Reads go to the cache first, and only a cache miss triggers
 * a network fetch on the IO dispatcher. A one-slot channel carries reload signals into a flow that
 * refetches for the current space each time a signal is received.
 */
package com.ixlevel.whochat.store

import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ContactRepository
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.java.KoinJavaComponent

class AddressBookStructureTreeStore private constructor() {

    private val job = Job()
    private val scope = CoroutineScope(job + Dispatchers.IO)

    private val contactRepository: ContactRepository by KoinJavaComponent.inject(ContactRepository::class.java)

    /**
     * Keyed by space id and shared by the read and fetch paths; clearCache empties it for every
     * space.
     */
    private val structsCache = HashMap<String, List<AddressBookTreeData>>()


    /**
     * Capacity 1 lets the init trySend succeed without suspending, and the signal waits there
     * until the flow is collected.
     */
    private val flowChannel =
        Channel<Int>(capacity = 1)


    // Each element received from the channel reloads the structures of the current space
    private val contractStructsChangeFlow: Flow<List<AddressBookTreeData>> = flow {
       for (i in flowChannel) {
           fetchContractStructs (UserInfo.instance.spaceId)?.let {
               emit(it)
           }
       }
    }

    init {
        // Queues the initial load
        flowChannel.trySend(1)
    }

    fun clearCache(
) {
        structsCache.clear()
    }

    fun getContractStructs(spaceId: String): List<AddressBookTreeData>? {
        return structsCache[spaceId]
    }

    suspend fun fetchContractStructs(spaceId: String): List<AddressBookTreeData>? {
        return structsCache[spaceId] ?: withContext(Dispatchers.IO) {
            val resp = contactRepository.fetchTree(param = AddressBookTreeParam(spaceId, UserInfo.uid))
            // Any result that is not a NetworkResult.Success yields an empty list instead of an
            // error.
            val list = ((resp as? NetworkResult.Success<*>)?.data as List<AddressBookTreeData>?) ?: emptyList()
            // Only the structures of the first tree are flagged as main.
            list.firstOrNull()?.structures?.forEach { it.isMainStructure = true }

            val listv = ArrayList(list)
            // Empty results are not cached, so the next call for that space queries the network
            // again.
            if (listv.isNotEmpty()) {
                structsCache[spaceId] = listv
            }
            listv
        }
    }

    companion object {
        fun getInstance(): AddressBookStructureTreeStore {
            return instance.value
        }


        /**
         * Reads only the cache and returns null until the current space has been fetched.
         */
        fun getCurrentStructureId(): String? {
            return getInstance().getContractStructs(UserInfo.instance.spaceId)
                ?.firstOrNull()?.structureId
        }

        /**
         * Synchronized lazy initialisation ensures that one instance is created even under
         * concurrent first calls.
         */
        private val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AddressBookStructureTreeStore() }
    }
}
