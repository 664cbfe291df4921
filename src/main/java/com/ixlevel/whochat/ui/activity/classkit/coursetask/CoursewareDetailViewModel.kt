/*
 * Holds the state of a courseware detail screen, filled from two sources that both end in the same
 * UiState.Success. Courseware data posted on the event bus is converted to detail data, and
 * fetchData asks the repository for it. Each path then loads the user info for UserInfo.uid and
 * emits it together with the detail data. Whichever path emits last decides what the getters see,
 * since they read uiState.value directly. Failed fetches leave the state untouched and only send
 * their message to errorMessages.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.response.CourseWareTaskData
import com.ixlevel.whochat.data.network.response.CoursewareData
import com.ixlevel.whochat.data.network.response.CoursewareDetailData
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CoursewareDetailViewModel(
    private val repository: ClassKitCourseTaskRepository
) : ViewModel() {

    private val errorMessages = MutableSharedFlow<String>()

    private val errorMessageFlow = errorMessages.asSharedFlow()

    private val courseDataState = MutableStateFlow<CoursewareDetailData?>(null)
    private val courseDataStateFlow = courseDataState.asStateFlow()

    /**
     * Stays null until either path emits a success, and nothing here ever resets it.
     */
    private val uiState = MutableStateFlow<UiState?>(null)
    val uiStateFlow = uiState.asStateFlow()

    val coursewareDetailData: CoursewareDetailData?
        get() {
            val state = uiState.value
            // Gives null unless the state is a success that carries detail UI data, for example
            // before any load or after only failed fetches.
            return if (state is UiState.Success && state.uiData is UiData.CoursewareDetailUiData) {
                (state.uiData as UiData.CoursewareDetailUiData).coursewareDetailData
            } else {
                null
            }
        }

    init {
        // Courseware data handed over by the previous screen through the event bus
        viewModelScope.launch {
            FlowEventBus.subscribe("event_jump_courseware_detail_data") { data: CoursewareData ->
                viewModelScope.launch {
                    val coursewareData = data.asCoursewareDetailData()

                    val userInfo =
                        UserInfoManager.instance.loadUserInfo(UserInfo.uid)

                    val uiData = UiData.CoursewareDetailUiData(coursewareData, userInfo)

                    uiState.emit(UiState.Success(uiData))
                }
            }
        }
    }


    fun getCourseTaskList(): List<CourseWareTaskData>? {
        val state = uiState.value
        // Yields null at any missing step: no success yet, a different UiData kind, or no detail
        // data.
        return (state as? UiState.Success)?.uiData?.let { uiData ->
            (uiData as? UiData.CoursewareDetailUiData)?.coursewareDetailData?.courseTaskList
        }
    }

    fun fetchData(courseId: String, coursewareId: String) {
        viewModelScope.launch {
            when (val response = repository.fetchStuCoursewareDetail(courseId, coursewareId)) {
                is NetworkResult.Success -> {
                    val data = response.data
                    // Only this fetch path fills courseDataState, while event bus data reaches
                    // uiState alone.
                    courseDataState.emit(data)

                    val userInfo =
                        UserInfoManager.instance.loadUserInfo(UserInfo.uid)

                    val uiData = UiData.CoursewareDetailUiData(data, userInfo)

                    uiState.emit(UiState.Success(uiData))
                }

                is NetworkResult.Error -> {
                    // An error without a message emits nothing, and any other result kind is
                    // ignored, so the previous state stays as it was.
                    response.message?.let { errorMessages.emit(it) }
                }

                else -> {}
            }
        }
    }
}
