/*
 * Loads one contact's profile from GroupApi in two ways. loadUserInfo, through fetchUserInfo,
 * fills uiStateFlow with a ContactDetailUiModel. loadUserInfoV2 runs when loadParams is called or
 * when a new non-null params value is stored through the observable property. It builds rows of
 * detail cards and publishes them both to an internal card flow and to the Compose-observed
 * userDetailState. A failed V2 request sends its message on messageFlow and may signal codeFlow.
 * All requests run in viewModelScope, so they stop when the ViewModel is cleared.
 */
package com.ixlevel.whochat.ui.activity.contact

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import profile.ProfileValueResolver
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.ui.uimodel.ContactDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailCardUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailVMParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import data.network.api.GroupApi
import space.SpaceChecker

/**
 * 用户信息界面的viewModel，工作内容有：
 * 1、加载用户信息
 * 2、接口异常时，将message作为错误数据发出
 */
class ContactMemberDetailViewModel constructor(
    private val friendsRepository: GroupApi
) : ViewModel() {

    /**
     * Only loadUserInfo writes this, and it starts as a default ContactDetailUiModel.
     */
    private val __uiState = MutableStateFlow(ContactDetailUiModel())

    /**
     * ui数据源（组件和数据 contact）
     */
    val uiStateFlow: StateFlow<ContactDetailUiModel> = __uiState.asStateFlow() //所有状态数据

    /**
     * This stays null until the first successful V2 load; each inner list is one row of cards.
     */
    private val __userCardState = MutableStateFlow<List<List<UserDetailCardUiModel>>?>(null)

    /**
     * ui数据源（只有组件 contact）
     */
    private val userCardFlow: StateFlow<List<List<UserDetailCardUiModel>>?> =
        __userCardState.asStateFlow() //组件数据

    /**
     * No replay is configured, so a message emitted while nothing collects is lost.
     */
    private val __messageFlow = MutableSharedFlow<String>() // private mutable shared flow

    /**
     * 在UI上给用户展示错误信息
     */
    val messageFlow = __messageFlow.asSharedFlow() // publicly exposed as read-only shared flow

    /**
     * This is not replayed either, so the screen must already be collecting when the signal is
     * sent.
     */
    private val __code = MutableSharedFlow<Int>() // private mutable shared flow
    val codeFlow = __code.asSharedFlow() // publicly exposed as read-only shared flow

    // 用户详情的UI状态
    val userDetailState: MutableState<UserDetailUiModel?> = mutableStateOf(null)


    /**
     * Any non-Success result gives null, and so does a Success with null data, so the caller
     * cannot tell an error from empty data.
     */
    suspend fun fetchUserInfo(
        spaceId: String,
        id: String
    ): UserInfoData? {
        val result = friendsRepository.loadUserProfile(spaceId, id)
        if (result is NetworkResult.Success) {
            return result.data
        }
        return null
    }


    /**
     * 加载用户信息
     * @param spaceId 空间id
     * @param uid 用户id
     */
    fun loadUserInfo(spaceId: String, uid: String) {
        // When the fetch gives null, the state is not touched, and the previously shown values
        // remain.
        viewModelScope.launch {
            val userInfo = fetchUserInfo(spaceId, uid)
            if (userInfo != null) {
                __uiState.update { state ->
                    val userProfile = userInfo.userProfile
                    val userExraInfo = userInfo.userExraInfo
                    val name = userProfile?.name
                    // An explicit jobLevel wins; otherwise a student gets the student label, and
                    // isStudent false or null gives null.
                    val jobLevel = userExraInfo?.jobLevel
                        ?: (if (userExraInfo?.isStudent == true) "学生" else null)
                    val isStudent: Boolean? = userExraInfo?.isStudent
                    val phone = userProfile?.phone
                    val email = userProfile?.email
                    val bucketName = userProfile?.bucketName
                    val fileName = userProfile?.fileName
                    val empCode = userExraInfo?.empCode
                    // School is null when isStudent is unknown, and it picks one of two fixed
                    // labels otherwise.
                    val school = isStudent?.let { if (it) "示例高校" else "示例公司" }
                    val structures = userInfo.userStructures
                    // This is true in group mode, or when the first structure's spaceId is a group
                    // space; with no structures and not in group mode it is false.
                    val group = SpaceChecker.isGroupMode() ||
                        userInfo.userStructures?.firstOrNull()?.spaceId?.let { structureSpaceId ->
                            SpaceChecker.isGroupSpace(
                                structureSpaceId
                            )
                        } == true
                    // The arguments are positional, so their order must match
                    // ContactDetailUiModel's constructor; reordering that class would silently
                    // shift the values.
                    state.copy(
                        name,
                        jobLevel,
                        isStudent,
                        phone,
                        email,
                        bucketName,
                        fileName,
                        empCode,
                        school,
                        structures,
                        group,
                        assetData = userInfo.asset
                    )
                }
            }
        }
    }

    /**
     * 加载用户信息
     * @param param 请求参数
     */
    private fun loadUserInfoV2(
        param: UserDetailVMParams,
    ) {
        viewModelScope.launch {
            val result = friendsRepository.loadUserInfoV2(param.spaceId, param.uid)
            // Error handling sends a non-null message and signals code 4004; neither state flow
            // changes.
            if (result is NetworkResult.Error) {
                // 给用户提示本次操作遇到错误
                result.message?.let {
                    __messageFlow.emit(it)
                }

                // 错误码为 4004 时通知界面
                if (result.code?.toInt() == 4004) {
                    // Code 4004 is passed to the screen as the value 0.
                    __code.emit(0)
                }
            } else if (result is NetworkResult.Success) {
                val userInfoDataV2 = result.data
                if (userInfoDataV2 != null) {
                    // 构建 组件UI Flow
                    val layout = mutableStateListOf<List<UserDetailCardUiModel>>()
                    layout.clear()

                    // Each profile entry becomes one row; a null entry still adds an empty row.
                    userInfoDataV2.cardLayoutProfile?.forEach {
                        // 填充布局
                        val item = mutableStateListOf<UserDetailCardUiModel>()
                        it?.forEach { cardLayout ->
                            val card = UserDetailCardUiModel(
                                label = cardLayout.key,
                                placeHolder = cardLayout.value
                            )
                            // The card keeps the raw value as its placeholder, while its displayed
                            // value is resolved against the whole response.
                            card.value.value = ProfileValueResolver.resolve(cardLayout.value, userInfoDataV2)
                            item.add(card)
                        }
                        layout.add(item)
                    }

                    // 构建 数据填充 Flow
                    val name = userInfoDataV2.userProfile?.name ?: userInfoDataV2.userProfile?.phone
                    val phone = userInfoDataV2.userProfile?.phone
                    // This uses the same group test as loadUserInfo, and the result is stored as
                    // isOutSide.
                    val isGroup = SpaceChecker.isGroupMode() ||
                        userInfoDataV2.userStructures?.firstOrNull()?.spaceId?.let {
                            SpaceChecker.isGroupSpace(
                                it
                            )
                        } == true

                    // The card rows are published before userDetailState, and both share the same
                    // row lists.
                    __userCardState.emit(layout)

                    val newUiState = UserDetailUiModel(
                        name = name,
                        phone = phone,
                        bucketName = userInfoDataV2.userProfile?.bucketName,
                        objKey = userInfoDataV2.userProfile?.fileName,
                        uid = param.uid,
                        isOutSide = isGroup,
                        jobLevel = userInfoDataV2.userExraInfo?.jobLevel,
                        assetData = userInfoDataV2.asset
                    )
                    // layoutList is refilled from the built rows rather than assigned, so its
                    // observable list instance is kept.
                    newUiState.layoutList.clear()
                    newUiState.layoutList.addAll(layout)
                    // This is assigned last, so observers only ever see a fully built model.
                    userDetailState.value =
                        newUiState
                }
            }
        }
    }

    // 参数变化且不为空时触发请求
    private class ParamsObservableProperty(
        initialValue: UserDetailVMParams?,
        private val model: ContactMemberDetailViewModel
    ) : ObservableProperty<UserDetailVMParams?>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: UserDetailVMParams?,
            newValue: UserDetailVMParams?,
        ) {
            // Equality decides here: storing equal params again, or null, sends no request.
            if (oldValue != newValue && newValue != null) {
                model.loadUserInfoV2(newValue)
            }
        }
    }
    /**
     * The JVM setter is renamed so it does not share the name and signature of the public
     * setUserDetailVMParams below.
     */
    @set:JvmName("storeUserDetailVMParams")
    private var userDetailVMParams: UserDetailVMParams? by ParamsObservableProperty(null, this)
    // 加载数据
    fun loadParams(userDetailVMParams: UserDetailVMParams){
        loadUserInfoV2(userDetailVMParams)
    }
    // 保存请求参数，并触发请求
    fun setUserDetailVMParams(param: UserDetailVMParams?){
        // The assignment goes through ParamsObservableProperty, which starts loadUserInfoV2 only
        // for new non-null params.
        userDetailVMParams = param
    }

    companion object
}
