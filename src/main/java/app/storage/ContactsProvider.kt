package app.storage

import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.data.network.response.ContactsStructureBean

/**
 * The organisation tree of the space, one node's children at a time.
 */
interface ContactsProvider : StorageProvider {
    suspend fun getContactsNode(node: ContactsNodeBean): List<ContactsStructureBean>?
}
