/*
 * Backs a user profile screen with two loads: a basic user record published as LiveData from a
 * StateFlow, and a detail model built from a server-supplied card layout and held in Compose
 * state. The detail load runs when a different non-null params value is assigned to
 * userDetailVMParams, or when setAndLoadUserDetailVMParams is called. Address edits reach the
 * address card in the loaded detail either from a bus event or from updateAddressInfo, and both
 * find the card the same way. Server-side address and head image updates are separate calls that
 * do not change the local models.
 */
package com.ixlevel.whochat.ui.activity.user

import access.ContactAccess
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.di.providers.http.data.response.UserAddressInfoData
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.data.network.response.UserInfoDataV2
import com.ixlevel.whochat.data.network.response.UserStatus
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.uimodel.UserDetailCardUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailVMParams
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import profile.ProfileValueResolver
import data.network.api.GroupApi
import data.network.api.UserApi2
import res.R

class UserInfoViewModel(
    private val userRepository: UserApi2,
    private val friendsRepository: GroupApi,
) : ViewModel() {

    /**
     * Starts as an empty UserInfoData and is reset to one on error, so observers never receive
     * null from this flow.
     */
    private val userInfoState = MutableStateFlow(UserInfoData())
    /**
     * Reloads only on a real change: assigning the same params again or assigning null does
     * nothing.
     */
    private val userDetailVMParamsDelegate =
        Delegates.observable<UserDetailVMParams?>(null) { _, oldValue, newValue ->
            if (oldValue != newValue && newValue != null) loadUserInfoV2(newValue)
        }

    /**
     * 用户基础信息
     */
    val userInfoLiveData: LiveData<UserInfoData> = userInfoState.asLiveData()

    /**
     * 用户详情
     */
    val userDetailState = mutableStateOf<UserDetailUiModel?>(null)
    /**
     * Setting this property is what triggers loadUserInfoV2 through the observable delegate.
     */
    var userDetailVMParams by userDetailVMParamsDelegate


    init {
        // 订阅选地址事件
        viewModelScope.launch {
            // The handler has nothing to update until a detail has loaded. If no card matches, the
            // event is dropped.
            FlowEventBus.subscribe<AreaBean>("event_select_address") { it ->
                //获取地址Codes
                val areaValCodesString = it.convertAddressCodes()
                val areaValString = it.convertAddressVals()
                // A placeholder matches when it is "address" after its first character is dropped,
                // so "$address" matches.
                val addressFields =
                    userDetailState.value?.layoutList?.flatten()
                        ?.find { a -> a.placeHolder?.drop(1) == "address" }
                addressFields?.value?.value = UserAddressInfoData(
                    areaIds = areaValCodesString,
                    address = areaValString
                )
            }
        }
    }

    /**
     * The getter builds a new list on every access, so callers can change their copy without
     * affecting later reads.
     */
    val userStatuses: ArrayList<UserStatus>
        get() = arrayListOf(
            UserStatus("疯狂打码中", R.drawable.ic_status_coding),
            UserStatus("会议轰炸中", R.drawable.ic_status_meeting),
            UserStatus("掉入PPT中", R.drawable.ic_status_ppt),
            UserStatus("生病难受中", R.drawable.ic_status_sick),
            UserStatus("休假中", R.drawable.ic_status_vacation),
            UserStatus("出差奔波中", R.drawable.ic_status_business_trip),
            UserStatus("干饭中", R.drawable.ic_status_eating),
            UserStatus("学习充电中", R.drawable.ic_status_studying),
            UserStatus("开黑中", R.drawable.ic_status_gaming)
        )

    /**
     * Any result other than Success returns null, which makes the caller skip the update.
     */
    private suspend fun fetchUserInfoV2(spaceId: String, uid: String): UserInfoDataV2? {
        val result =
            friendsRepository.loadUserInfoV2(spaceId, uid)
        return when (result) {
            is NetworkResult.Success -> {
                result.data as UserInfoDataV2?
            }

            else -> null
        }
    }


    fun loadUserInfo(spaceId: String, uid: String) {
        viewModelScope.launch {
            when (val result = userRepository.loadUserInfo(spaceId, uid)) {
                is NetworkResult.Success -> {
                    val data = result.data as UserInfoData?
                    data?.userProfile?.let {
                        // Caches the profile in the shared UserInfo store before publishing it.
                        UserInfo.instance.saveContactMember(it)
                    }
                    // A Success with null data still publishes an empty record instead of leaving
                    // the old one in place.
                    userInfoState.update { data ?: UserInfoData() } // 更新 StateFlow
                }

                is NetworkResult.Error -> {
                    userInfoState.update { UserInfoData() } // 更新 StateFlow
                }
            }
        }
    }


    /**
     * 获取用户详情信息
     */
    private fun loadUserInfoV2(params: UserDetailVMParams) {
        viewModelScope.launch {
            // On a failed fetch the coroutine stops here, so userDetailState keeps its previous
            // value.
            val res =
                fetchUserInfoV2(spaceId = params.spaceId, uid = params.uid) ?: return@launch
            //模型赋值
            val layoutList = mutableStateListOf<List<UserDetailCardUiModel>>(
                mutableStateListOf()
            )
            // Removes the empty row the list was seeded with, so only server rows and the optional
            // contact row remain.
            layoutList.clear()
            // Each entry of infoLayoutProfile becomes one row. Each map entry in it becomes a card
            // whose label is the key and whose placeholder is the value.
            res.infoLayoutProfile?.forEach { whiteBoxRow ->
                val myRow = mutableStateListOf<UserDetailCardUiModel>()
                whiteBoxRow?.forEach {
                    val card = UserDetailCardUiModel(label = it.key, placeHolder = it.value)
                    // The placeholder value and the whole response go to ProfileValueResolver,
                    // which supplies the card's displayed value.
                    card.value.value = ProfileValueResolver.resolve(it.value, res)
                    myRow.add(card)
                }
                layoutList.add(myRow)
            }
            // When the name is missing the phone is shown as the name.
            val name = res.userProfile?.name ?: res.userProfile?.phone
            val phone = res.userProfile?.phone
            // The phone is shown with full contact access, or with access to the space of the
            // first user structure. With no structures, only full access counts.
            val needDisplayPhone = ContactAccess.hasFullAccess()
                    || res.userStructures?.firstOrNull()?.spaceId?.let { ContactAccess.hasSpaceAccess(it) } == true
            // The extra row is appended after all server rows and holds a name card and a phone
            // card.
            if (needDisplayPhone) {
                val myRow = mutableStateListOf<UserDetailCardUiModel>()
                val nameCard = UserDetailCardUiModel(label = "姓名", placeHolder = "\$name")
                nameCard.value.value = name
                myRow.add(nameCard)
                val phoneCard = UserDetailCardUiModel(label = "电话", placeHolder = "\$phone")
                phoneCard.value.value = phone
                myRow.add(phoneCard)
                layoutList.add(myRow)
            }
            // isOutSide is the inverse of the phone-visibility check, so a user whose phone is
            // hidden is marked outside.
            val detail = UserDetailUiModel(
                name = name,
                phone = phone,
                bucketName = res.userProfile?.bucketName,
                objKey = res.userProfile?.fileName,
                uid = params.uid,
                isOutSide = !needDisplayPhone,
                jobLevel = res.userExraInfo?.jobLevel,
                assetData = res.asset
            )
            // Copies the built rows into the model's own list before the model is published.
            detail.layoutList.clear()
            detail.layoutList.addAll(layoutList)
            userDetailState.value = detail
        }
    }


    /**
     * Changes only the local address card, using the same lookup as the bus handler; it does not
     * call the server.
     */
    fun updateAddressInfo(codes: String, addressNames: String?) {
        val addressFields =
            userDetailState.value?.layoutList?.flatten()
                ?.find { a -> a.placeHolder?.drop(1) == "address" }
        addressFields?.value?.value = UserAddressInfoData(
            areaIds = codes,
            address = addressNames
        )
    }

    /**
     * 更新用户地址
     */
    fun updateUserAddress(areaIds: String, onSuccess: () -> Unit, onFailure: (String?) -> Unit) {
        // Only one callback runs, chosen by the result type; the local detail model is not
        // changed.
        viewModelScope.launch {
            when (val result = userRepository.updateUserAddress(areaIds)) {
                is NetworkResult.Error -> onFailure(result.message)
                is NetworkResult.Success -> onSuccess()
            }
        }
    }


    /**
     * Runs in the caller's coroutine and reduces the result to success or not, dropping any error
     * message.
     */
    suspend fun uploadUserHeadImage(param: UserHeadImageParam): Boolean {
        return when (userRepository.uploadUserHeadImage(param)) {
            is NetworkResult.Success -> true
            else -> false
        }
    }

    /**
     * Loads right away without assigning userDetailVMParams, so a later assignment of the same
     * params still triggers a reload.
     */
    fun setAndLoadUserDetailVMParams(userDetailVMParams: UserDetailVMParams) {
        loadUserInfoV2(userDetailVMParams)
    }
}
