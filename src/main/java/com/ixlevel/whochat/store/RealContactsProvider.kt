/*
 * Serves address-book nodes from an in-memory cache keyed by node and fills it from the server on
 * demand. The root entry holds the whole tree list, fetched by getContactsTree under a mutex. Any
 * other node is found by resolving its parent recursively and picking the child with a matching
 * id, and that child's structures are then cached. dispose empties the cache so the next lookup
 * fetches again.
 */
package com.ixlevel.whochat.store

import app.storage.ContactsProvider
import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.response.ContactsStructureBean
import com.ixlevel.whochat.repository.ContactRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.java.KoinJavaComponent

class RealContactsProvider : ContactsProvider {
    private val repository: ContactRepository by KoinJavaComponent.inject(ContactRepository::class.java)
    private val contactsCache = HashMap<ContactsNodeBean, List<ContactsStructureBean>?>()
    private val mutex = Mutex()

    override suspend fun getContactsNode(node: ContactsNodeBean): List<ContactsStructureBean>? {
        val cache = contactsCache[node]
        // An empty list counts as a miss, so empty results are fetched again. The root entry
        // stores the tree list itself, so its children are the first element's structures.
        if (!cache.isNullOrEmpty()) {
            return if (node == ContactsNodeBean.rootNode) cache.first().structures else cache
        }
        val parent = node.parent
        when {
            parent != null -> {
                val parentResult = getContactsNode(parent)
                // If the parent's list has no child with this id, null is returned and nothing is
                // cached.
                return parentResult?.find { it.structureId == node.nodeId }?.apply {
                    contactsCache[node] = structures
                }?.structures
            }

            else -> {
                return getContactsTree()?.firstOrNull()?.structures
            }
        }
    }

    override fun dispose() {
        contactsCache.clear()
    }

    // 加锁读取根节点缓存，缓存为空且已登录时从服务端拉取整棵通讯录树
    suspend fun getContactsTree(): List<ContactsStructureBean>? {
        // The cache is checked again inside the lock so that concurrent callers share one fetch.
        // Each return leaves withLock and releases the lock.
        return mutex.withLock {
            val cache = contactsCache[ContactsNodeBean.rootNode]
            if (!cache.isNullOrEmpty()) {
                return cache
            }
            if (UserInfo.instance.isLoggedIn()) {
                val tree = repository.fetchContactsStructureTree(
                    AddressBookTreeParam(UserInfo.instance.spaceId, UserInfo.uid)
                )
                contactsCache[ContactsNodeBean.rootNode] = tree
                return tree
            }
            return null
        }
    }
}
