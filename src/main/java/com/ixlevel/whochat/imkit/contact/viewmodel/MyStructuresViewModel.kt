/*
 * Fetches the current user's structures from ContactRepository and keeps one root structure in
 * memory for later calls. A single structure is used as the root as it is, and several are wrapped
 * under a generated parent.
 */
package com.ixlevel.whochat.imkit.contact.viewmodel

import androidx.lifecycle.ViewModel
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.repository.ContactRepository
import org.koin.java.KoinJavaComponent

class MyStructuresViewModel : ViewModel() {
    private val repositoryLazy = KoinJavaComponent.inject<ContactRepository>(ContactRepository::class.java)

    val repository: ContactRepository
        get() = repositoryLazy.value

    private var cachedStructure: AddressBookTreeData.Structure? = null

    suspend fun getMyStructures(): AddressBookTreeData.Structure? {
        cachedStructure?.let {
            return it
        }
        val resp = repository.fetchMyStructures()
        val structures = resp?.structures
        // Missing or empty results are not cached, so the next call fetches again.
        if (structures.isNullOrEmpty()) {
            return null
        }
        if (structures.size == 1) {
            cachedStructure = structures.first()
        } else {
            // For example, two structures give one parent with structureId "-1", parentId "-2",
            // the first one's spaceId, and both as its structures list.
            cachedStructure = AddressBookTreeData.Structure(children = null, manageIds = null, name = "我的部门", icon = null,
                parentId = "-2", spaceId = structures.first().spaceId, structureId = "-1", structureType = null, structures = structures.toMutableList())
        }
        return cachedStructure
    }
}
