/*
 * Holds the course group list for a screen and runs the add and remove calls for course
 * representatives. The list loads from the repository at construction, again on each course group
 * change or login reported by the chat core, and is reset to null on logout. Failed loads go out
 * as one-off messages on the errors flow. On success, add and remove store group info for the
 * group id, then notify every registered group event listener on the main thread before calling
 * onSuccess.
 */
package com.ixlevel.whochat.ui.fragment.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chatevent.ChatEventOwner
import chat.event.CourseGroupListener
import com.garbetra.imcore.ImCoreClient
import data.network.api.CourseRepresentativeApi
import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.data.network.response.CourseBean
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.network.http.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import login.LoginStateListener

class ConversationCourseViewModel(private val courseRepository: CourseRepresentativeApi): ViewModel(), ChatEventOwner {

    /**
     * Null means not loaded yet or logged out; a successful load with no data also sets it to
     * null.
     */
    private val groupsState = MutableStateFlow<List<CourseBean>?>(null)
    val groups = groupsState.asStateFlow()

    private val selectedState = MutableStateFlow<CourseBean?>(null)
    val selected = selectedState.asStateFlow()

    /**
     * With no replay or buffer, a message emitted while nothing is collecting is dropped, not
     * held.
     */
    private val errorEvents = MutableSharedFlow<String>()
    val errors = errorEvents.asSharedFlow()

    init {
        ImCoreClient.instance.getImChangeListener().registerListenerForViewModel(this, object : CourseGroupListener {
            override fun onCourseGroupChanged() {
                fetchCourseGroups()
            }
        })
        IMCenter.getInstance().addUseStatusListener(this, object : LoginStateListener {
            override fun onLoginIn() {
                fetchCourseGroups()
            }
            override fun onLoginOut() {
                groupsState.value = null
            }
        })
        fetchCourseGroups()
    }

    fun fetchCourseGroups() {
        viewModelScope.launch {
            val result = courseRepository.getCourseRepresentatives()
            // The two checks are separate: a result that is neither Error nor Success changes
            // nothing, and an Error with a null message emits nothing.
            if (result is NetworkResult.Error) {
                result.message?.let { errorEvents.emit(it) }
            }
            if (result is NetworkResult.Success) {
                groupsState.emit(result.data?.groups)
            }
        }
    }

    /**
     * onError runs on the main dispatcher, but onSuccess runs in the caller's context, because it
     * is called after the withContext block returns.
     */
    suspend fun addCourseRepresentative(request: AddCourseRepresentative, onSuccess: () -> Unit, onError: (String) -> Unit) {
        val result = courseRepository.addCourseRepresentative(request)
        if (result is NetworkResult.Error) {
            withContext(Dispatchers.Main) {
                result.message?.let {
                    onError(it)
                }
            }
            // Returns even when the message is null, so neither callback fires in that case.
            return
        }
        if (result is NetworkResult.Success) {
            GroupInfoManager.instance.saveGroupInfo(request.gid)
            withContext(Dispatchers.Main) {
                ImCoreClient.instance.getImChangeListener().groupEventListeners.forEach { listener ->
                    listener.onCourseRepresentativeChanged(request.gid)
                }
            }
            onSuccess()
        }
    }

    /**
     * Same steps as addCourseRepresentative, with the group id taken from the remove request.
     */
    suspend fun removeCourseRepresentative(request: RemoveCourseRepresentative, onSuccess: () -> Unit, onError: (String) -> Unit) {
        val result = courseRepository.removeCourseRepresentative(request)
        if (result is NetworkResult.Error) {
            withContext(Dispatchers.Main) {
                result.message?.let {
                    onError(it)
                }
            }
            return
        }
        if (result is NetworkResult.Success) {
            GroupInfoManager.instance.saveGroupInfo(request.gid)
            withContext(Dispatchers.Main) {
                ImCoreClient.instance.getImChangeListener().groupEventListeners.forEach { listener ->
                    listener.onCourseRepresentativeChanged(request.gid)
                }
            }
            onSuccess()
        }
    }

}
