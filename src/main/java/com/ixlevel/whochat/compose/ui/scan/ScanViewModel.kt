/*
 * Turns a scanned QR string into one of five actions and publishes each outcome as a ScanUiState
 * through a StateFlow. setScanVal stores the string in a delegated property, and that property's
 * observer parses it as JSON and branches on its "type" field. Sign-in and login types call a
 * repository inside a viewModelScope coroutine, then emit Success or Failure tagged with the
 * matching type constant. Questionnaire and homework types make no network call and emit Success
 * carrying their id. The state starts as Loading and is replaced by each later emission.
 */
package com.ixlevel.whochat.compose.ui.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.repository.MeetRoomRepository
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.ScanUiState
import app.extensions.parseJson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Both repositories are injected, and scanned input reaches this class only through setScanVal.
 */
class ScanViewModel(
    private val courseTaskRepository: ClassKitCourseTaskRepository,
    private val meetRoomRepository: MeetRoomRepository
) : ViewModel() {

    /**
     * Renames the delegated property's JVM setter. Without it, the setter and the public
     * setScanVal(String) below would have the same JVM signature and clash.
     */
    @set:JvmName("storeScanVal")
    private var scanVal: String? by ScanValObserver(this)

    /**
     * Stays Loading until the first scan produces a result, and is replaced on every emit after
     * that.
     */
    private val mutableUiState = MutableStateFlow<ScanUiState>(ScanUiState.Loading)
    /**
     * Read-only view for the UI, so only this class and its observer can emit.
     */
    val uiState: StateFlow<ScanUiState> = mutableUiState.asStateFlow()

    /**
     * 会议室签到
     */
    private fun onMeetRoomSign(
        roomId: String,
        buildingId: String,
        timestamp: String
    ) {
        viewModelScope.launch {
            // Only the Error and Success branches are handled. Any other result emits nothing.
            when(val resultData = meetRoomRepository.signMeetRoom(roomId = roomId, buildingId = buildingId, timestamp = timestamp)) {
                is NetworkResult.Error -> {
                    // An Error with a null message returns from the coroutine without emitting, so
                    // the UI keeps its previous state.
                    resultData.message ?: return@launch
                    val code = resultData.code
                    mutableUiState.emit(ScanUiState.Failure(type = meetingSignType, message = resultData.message))
                }
                is NetworkResult.Success -> {
                    mutableUiState.emit(ScanUiState.Success(type = meetingSignType, data = resultData.data))
                }
            }
        }
    }

    /**
     * 课堂签到
     */
    fun onScanSign(
        courseId: String,
        taskId: String,
        timestamp: String
    ) {
        viewModelScope.launch {
            // The signer id comes from the global UserInfo.uid, not from the scanned payload.
            when(val resultData = courseTaskRepository.signCoursewareTask(signId = UserInfo.uid, courseId = courseId, taskId = taskId, timestamp = timestamp)) {
                is NetworkResult.Error -> {
                    resultData.message ?: return@launch
                    val code = resultData.code
                    mutableUiState.emit(ScanUiState.Failure(type = qrSignType, message = resultData.message))
                }
                is NetworkResult.Success -> {
                    mutableUiState.emit(ScanUiState.Success(type = qrSignType, data = resultData.data))
                }
            }
        }
    }

    /**
     * 课堂登录
     */
    private fun roomLogin(
        token: String
    ) {
        viewModelScope.launch {
            when(val resultData = courseTaskRepository.roomLogin(token)) {
                is NetworkResult.Error -> {
                    // Same rule as the other calls: a null error message means no state change.
                    resultData.message ?: return@launch
                    val code = resultData.code
                    mutableUiState.emit(
                        ScanUiState.Failure(
                            type = roomLoginType,
                            message = resultData.message
                        )
                    )
                }
                is NetworkResult.Success -> {
                    mutableUiState.emit(
                        ScanUiState.Success(
                            type = roomLoginType,
                            data = resultData.data
                        )
                    )
                }
            }
        }
    }

    /**
     * Each value is both the "type" expected in the scanned JSON and the tag on the emitted state,
     * so the UI can tell outcomes apart.
     */
    companion object {
        val roomLoginType = "roomLogin"
        val qrSignType = "qrSign"
        val questionnaireType = "qrQuestionnaire"
        val homeworkType = "qrHomework"
        val meetingSignType = "meetingSign"
    }

    /**
     * Assigning the same string twice does nothing the second time, because the observer compares
     * old and new values.
     */
    fun setScanVal(value: String) {
        this.scanVal = value
    }

    // 观察者
    private class ScanValObserver(private val viewModel: ScanViewModel) : ObservableProperty<String?>(null) {
        /**
         * Runs after every assignment to scanVal, including when the value has not changed, which
         * is why it checks equality first.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String?, newValue: String?) {
            if (newValue == oldValue) {
                return
            }
            // If parsing yields null, the scan is dropped with no state change.
            val jsonResp = newValue.parseJson() ?: return
            // A type that matches no branch, or a missing type, is ignored. For example,
            // {"type":"qrHomework","homeworkId":"42"} emits Success(type="qrHomework", data="42").
            when (jsonResp.opt("type")?.toString()) {
                qrSignType -> {
                    // If any required field is missing, the whole scan is abandoned silently and
                    // no partial call is made.
                    val courseId = jsonResp.opt("courseId")?.toString() ?: return
                    val taskId = jsonResp.opt("taskId")?.toString() ?: return
                    val timestamp = jsonResp.opt("timestamp")?.toString() ?: return
                    viewModel.onScanSign(
                        courseId = courseId,
                        taskId = taskId,
                        timestamp = timestamp
                    )
                }

                roomLoginType -> {
                    val token = jsonResp.opt("token")?.toString() ?: return
                    viewModel.roomLogin(token = token)
                }

                questionnaireType -> {
                    val questionnaireId = jsonResp.opt("questionnaireId")?.toString() ?: return
                    // emit is a suspend function and afterChange is not, so the emit is launched
                    // in the view model's scope.
                    viewModel.viewModelScope.launch {
                        viewModel.mutableUiState.emit(
                            ScanUiState.Success(
                                type = questionnaireType,
                                data = questionnaireId
                            )
                        )
                    }
                }

                homeworkType -> {
                    val homeworkId = jsonResp.opt("homeworkId")?.toString() ?: return
                    viewModel.viewModelScope.launch {
                        viewModel.mutableUiState.emit(
                            ScanUiState.Success(
                                type = homeworkType,
                                data = homeworkId
                            )
                        )
                    }
                }

                // Needs all three fields, roomId, buildingId and timestamp, before it calls
                // onMeetRoomSign.
                meetingSignType -> {
                    val roomId = jsonResp.opt("roomId")?.toString() ?: return
                    val buildingId = jsonResp.opt("buildingId")?.toString() ?: return
                    val timestamp = jsonResp.opt("timestamp")?.toString() ?: return
                    viewModel.onMeetRoomSign(
                        roomId = roomId,
                        buildingId = buildingId,
                        timestamp = timestamp
                    )
                }
            }
        }
    }
}
