/*
 * Keeps the current user's external contacts and pending invites, and reports the results of
 * search, add, accept and delete actions. Each action calls the repository with the cached space
 * and hid values, which are read at construction, refreshed on login and blanked on logout.
 * Contact lists get their names and avatars from the IM user info manager before being posted to
 * LiveData. Local edits copy the current member list, change the copy and post it back. Results go
 * out on shared flows with no replay, so only collectors active at emit time receive them.
 */
package com.ixlevel.whochat.ui.activity.contact

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.network.api.ExternalContactApi2
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import login.LoginStateListener

class ExternalContactViewModel(
    val repository: ExternalContactApi2,
) : ViewModel() {
    /**
     * Assigned at the end of init, updated on each login and set to "" on logout; calls read them
     * when they run, so a call made after logout sends empty IDs.
     */
    private var selfSpaceId: String       // 当前用户空间uid
    private var selfHid: String

    init {
        // The listener is registered against this ViewModel, so later logins and logouts update
        // the same instance.
        IMCenter.getInstance().addUseStatusListener(this, object : LoginStateListener {
            override fun onLoginIn() {
                selfSpaceId = UserInfo.instance.spaceId
                selfHid = UserInfo.instance.hid
            }

            override fun onLoginOut() {
                clearData()
            }
        })
        selfSpaceId = UserInfo.instance.spaceId
        selfHid = UserInfo.instance.hid
    }

    val memberList = MutableLiveData<List<ExternalMemberData>?>()
    val newMemberList = MutableLiveData<List<ExternalMemberInviteData>?>()
    private val searchFlow = MutableSharedFlow<List<ExternalMemberData>?>()
    /**
     * The logout reset also emits null on this flow, not only search results.
     */
    val searchResults = searchFlow

    val addResultFlow = MutableSharedFlow<String?>()
    val agreeResultFlow = MutableSharedFlow<String?>()
    val deleteResult = MutableLiveData<Boolean?>()

    /**
     * Overwrites name and avatar fields on each item and returns the same list; a null or empty
     * input gives a new empty list. A missing user info record leaves the fields as "". Lookups
     * run on IO because each item calls loadUserInfo.
     */
    private suspend fun convertInviteData(list: List<ExternalMemberInviteData>?): List<ExternalMemberInviteData> {
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        }
        return withContext(Dispatchers.IO) {
            list.forEach { contact ->
                val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(
                    contact.uid
                )
                contact.name = userInfo?.name ?: ""
                contact.avatarBucketName = userInfo?.avatarBucketName ?: ""
                contact.avatarObjectKey = userInfo?.avatarObjectKey ?: ""
            }
            list
        }
    }

    /**
     * Same enrichment as convertInviteData, applied to accepted contacts.
     */
    private suspend fun convertMemberData(list: List<ExternalMemberData>?): List<ExternalMemberData> {
        if (list.isNullOrEmpty()) {
            return arrayListOf()
        }
        return withContext(Dispatchers.IO) {
            list.forEach { contact ->
                val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(
                    contact.uid
                )
                contact.name = userInfo?.name ?: ""
                contact.avatarBucketName = userInfo?.avatarBucketName ?: ""
                contact.avatarObjectKey = userInfo?.avatarObjectKey ?: ""
            }
            list
        }
    }

    /**
     * Runs in a coroutine because the flow emits suspend; the null values reach only collectors
     * subscribed at that moment.
     */
    private fun clearData() {
        viewModelScope.launch {
            selfSpaceId = ""
            selfHid = ""
            memberList.postValue(null)
            newMemberList.postValue(null)
            searchFlow.emit(null)
            addResultFlow.emit(null)
            agreeResultFlow.emit(null)
            deleteResult.postValue(null)
        }
    }

    /**
     * Only a Success result is posted, so on failure the previous list stays in place.
     */
    fun fetchExternalContacts() {
        viewModelScope.launch {
            val data = repository.getExternalContactList(selfSpaceId)
            if (data is NetworkResult.Success) {
                memberList.postValue(convertMemberData(data.data))
            }
        }
    }

    fun fetchNewMembers() {
        // This runs on IO, so the IO switch inside convertInviteData changes nothing here.
        viewModelScope.launch(Dispatchers.IO) {
            val data = repository.getExternalContactInviteList(selfSpaceId)
            if (data is NetworkResult.Success) {
                newMemberList.postValue(convertInviteData(data.data))
            }
        }
    }

    /**
     * The selfSpaceId parameter hides the field, so the caller supplies both space IDs.
     */
    fun deleteExternalMember(uid: String, selfSpaceId: String, spaceId: String) {
        viewModelScope.launch {
            val resp = repository.deleteExternalContact(uid, selfSpaceId, spaceId)
            if (resp is NetworkResult.Success) {
                deleteResult.postValue(true)
                // removeMember starts its own viewModelScope coroutine, so this IO context does
                // not decide where the removal runs.
                withContext(Dispatchers.IO) {
                    removeMember(uid)
                }
            } else if (resp is NetworkResult.Error) {
                deleteResult.postValue(false)
            }
        }
    }

    /**
     * Reads memberList.value, which does not yet show values posted with postValue that are still
     * waiting to be delivered.
     */
    fun isMember(uid: String): Boolean {
        val list = memberList.value?.toMutableList()
        if (list.isNullOrEmpty()) {
            return false
        }
        list.forEach {
            if (it.uid == uid) {
                return true
            }
        }
        return false
    }

    fun removeMember(uid: String) {
        viewModelScope.launch {
            // Removes only the first entry with a matching uid and returns at once, so the loop
            // never continues over the list it just changed.
            val list = memberList.value?.toMutableList()
            if (list.isNullOrEmpty()) {
                return@launch
            }
            list.forEach {
                if (it.uid == uid) {
                    list.remove(it)
                    memberList.postValue(list)
                    return@launch
                }
            }
        }
    }

    fun searchExternalMember(
        phone: String,
    ) {
        // Results are emitted as returned, without the name and avatar enrichment used for the
        // member lists.
        viewModelScope.launch {
            val resp = repository.searchExternalContact(
                selfHid, selfSpaceId, phone, ""
            )
            if (resp is NetworkResult.Success) {
                searchFlow.emit(resp.data)
            }
        }
    }

    fun addExternalContact(uid: String) {
        viewModelScope.launch {
            val resp = repository.addExternalContact(uid, selfSpaceId)
            if (resp is NetworkResult.Success) {
                addResultFlow.emit(uid)
            } else if (resp is NetworkResult.Error) {
                // Collectors tell results apart by value: the uid means success, "5301" means that
                // error code, and "" means any other error.
                if (resp.code == 5301) {
                    addResultFlow.emit("5301")
                } else {
                    addResultFlow.emit("")
                }
            }
        }
    }

    /**
     * Example: with [a, b], adding c posts [a, b, c], while adding b again changes nothing. When
     * the list is empty the member is posted alone and its user info is not loaded.
     */
    fun addMember(member: ExternalMemberData) {
        viewModelScope.launch {
            val list = memberList.value?.toMutableList()
            if (list.isNullOrEmpty()) {
                memberList.postValue(ArrayList<ExternalMemberData>().apply {
                    add(member)
                })
                return@launch
            }
            list.forEach {
                if (it.uid == member.uid) {
                    return@launch
                }
            }

            // This type is com.garbetra.base.model.UserInfo, not the imported
            // com.ixlevel.whochat.store.UserInfo.
            val info: com.garbetra.base.model.UserInfo? = withContext(Dispatchers.IO) { IMCenter.getInstance().userInfoManager.loadUserInfo(member.uid) }
            member.name = info?.name ?: ""
            member.avatarBucketName = info?.avatarBucketName ?: ""
            member.avatarObjectKey = info?.avatarObjectKey ?: ""
            list.add(member)
            memberList.postValue(list)
        }
    }

    fun agreeExternalMember(id: String) {
        viewModelScope.launch {
            val resp = repository.bindExternalContact(
                id,
                selfSpaceId
            )
            if (resp is NetworkResult.Success) {
                // The id is emitted first, then the first returned contact is added to the list;
                // if the data is empty, nothing is added.
                agreeResultFlow.emit(id)
                withContext(Dispatchers.IO) {
                    resp.data?.firstOrNull()?.let { contact ->
                        addMember(contact)
                    }
                }
            } else if (resp is NetworkResult.Error) {
                // Any error is reported as "", and its code is not passed on.
                agreeResultFlow.emit("")
            }
        }
    }

    companion object
}
