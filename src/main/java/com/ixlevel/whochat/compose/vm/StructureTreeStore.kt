/*
 * Caches the organization tree and the user's own structures for the current space, and turns
 * lists of structure ids into breadcrumb paths of nodes. Both caches load lazily from
 * ContactRepository, inside a mutex, on first use. A single process-wide instance registers a
 * login-state listener that clears both caches and bumps a generation counter on logout. A fetch
 * that was still running across a logout is then dropped instead of cached.
 */
package com.ixlevel.whochat.compose.vm

import androidx.lifecycle.ViewModel
import com.ixlevel.whochat.data.network.dto.AddressBookTreeParam
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.repository.ContactRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import login.LoginStateListener
import org.koin.java.KoinJavaComponent

class StructureTreeStore private constructor() : ViewModel() {
    private val mutex = Mutex()
    /**
     * Full tree for the space; null means not yet loaded, cleared by logout, or the last fetch was
     * dropped.
     */
    private var structureTreeData: List<AddressBookTreeData.Structure>? = null
    private var myStructures: List<AddressBookTreeData.Structure>? = null
    @Volatile
    private var loginGeneration = 0

    private val contactRepositoryLazy = KoinJavaComponent.inject<ContactRepository>(ContactRepository::class.java)
    val contactRepository: ContactRepository get() = contactRepositoryLazy.value

    companion object {
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { StructureTreeStore() }
        val instance: StructureTreeStore by instanceLazy

        fun createAddressBookStructure(children: List<AddressBookTreeData.Structure>?): AddressBookTreeData.Structure {
            // Synthetic address-book root; the children list is copied into a new mutable list.
            return AddressBookTreeData.Structure(
                null, null, "通讯录", null, "", UserInfo.instance.spaceId, "-1", null,
                structures = children?.toMutableList(),
            )
        }

        private fun createMyStructure(
            isStudent: Boolean,
            children: List<AddressBookTreeData.Structure>?
        ): AddressBookTreeData.Structure {
            // Synthetic wrapper carrying "-2", one of the ids that getMyStructureNavs skips when
            // walking.
            return AddressBookTreeData.Structure(
                null, null, if (isStudent) "我的班级" else "我的部门", null, "-1", UserInfo.instance.spaceId, "-2", null,
                structures = children?.toMutableList(),
            )
        }
    }

    init {
        IMCenter.getInstance().addUseStatusListener(this, object : LoginStateListener {
            override fun onLoginIn() {}
            override fun onLoginOut() {
                // Bumped before clearing, so a fetch already running stores null on return instead
                // of the old session's data.
                loginGeneration++
                myStructures = null
                structureTreeData = null
            }
        })
    }

    suspend fun getStructureNavs(structureIds: List<String>?): List<AddressBookTreeData.Structure> {
        val structures = ArrayList<AddressBookTreeData.Structure>()
        // The whole lookup holds the mutex, so concurrent first callers wait for one fetch rather
        // than each fetching.
        mutex.withLock {
            if (structureTreeData == null) {
                val generation = loginGeneration
                val param = AddressBookTreeParam(
                    spaceId = UserInfo.instance.spaceId,
                    uid = UserInfo.uid
                )
                // A logout during the fetch yields null, leaving the cache empty so the next call
                // fetches again.
                structureTreeData = contactRepository.fetchTreeV2(param).takeIf { generation == loginGeneration }
            }
            val tempIds = ArrayList<String>()
            // The top node's id always leads, so with top node R and ids ["A"] the walk yields [R,
            // A] when A is a child of R.
            structureTreeData?.firstOrNull()?.structureId?.let { tempIds.add(it) }
            if (structureIds != null) tempIds.addAll(structureIds)

            if (tempIds.isEmpty()) {
                structureTreeData?.let { structures.addAll(it) }
            } else {
                // walk down the tree level by level; "-1" stands for the first node of the current level
                var temp = structureTreeData
                tempIds.forEach { id ->
                    val structureId =
                        if (id == "-1") temp?.firstOrNull()?.structureId else id
                    // An id with no match at the current level is skipped and the walk stays on
                    // that level.
                    val structure = temp?.firstOrNull { it.structureId == structureId }
                    structure?.let {
                        temp = structure.structures
                        structures.add(it)
                    }
                }
            }
        }
        return structures
    }

    suspend fun getMyStructureNavs(structureIds: List<String>?): List<AddressBookTreeData.Structure> {
        val structures = ArrayList<AddressBookTreeData.Structure>()
        // leading synthetic root ids ("-1", "-2") are skipped
        var lst = structureIds?.dropWhile { it == "-1" || it == "-2" }
        mutex.withLock {
            if (myStructures == null) {
                val generation = loginGeneration
                var mine = contactRepository.fetchMyStructures()
                // Only the child list is cached; a dropped or null fetch leaves the cache null for
                // a retry.
                myStructures = mine?.structures.takeIf { generation == loginGeneration }
            }
            var cStructures = myStructures
            // Two or more own structures are wrapped under one "my" node; a single one is shown as
            // itself.
            if (cStructures != null && cStructures.size > 1) {
                cStructures = mutableListOf(
                    createMyStructure(
                        isStudent = UserInfo.instance.isStudent,
                        children = cStructures,
                    )
                )
            }
            // The address-book root always comes first, so the result is never empty, even when
            // nothing loaded.
            structures.add(createAddressBookStructure(cStructures))
            cStructures?.firstOrNull()?.let { structures.add(it) }
            if (!lst.isNullOrEmpty()) {
                // The walk starts below the first shown entry. For example, with own structures [A, B]
                // and ids ["-1", "-2", "A", "A1"], the result is [address book, my node, A, A1].
                var temp = cStructures?.firstOrNull()?.structures
                lst.forEach { id ->
                    val structure = temp?.firstOrNull { it.structureId == id }
                    structure?.let {
                        temp = structure.structures
                        structures.add(structure)
                    }
                }
            }
        }
        return structures
    }
}
