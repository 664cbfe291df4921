/*
 * Holds the form state for the alumnus verification and registration screens and turns it into two
 * button-enable flags. Text fields report through the emit methods, which store the value and its
 * matched flag and then recompute a flag. Picker results (subject, year, address) arrive through
 * FlowEventBus subscriptions started in init. The verification flag needs name, ID card, year and
 * subject, while the submit flag needs area, workplace, email, phone and code. sendPhoneCode
 * stores rid for the caller to pass into alumnusLogin, and network failures go out as code/message
 * pairs on the two event flows.
 */
package com.ixlevel.whochat.ui.activity.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import data.network.api.LoginApi2
import com.ixlevel.whochat.data.items.GraduateYearBean
import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.SubjectBean
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlumnusRegisterViewModel(
    private val repository: AlumnusRepository,
    private val authRepository: LoginApi2
) : ViewModel() {

    /**
     * Holds only the display text for the year; the number itself is kept in graduateYear.
     */
    private val _yearState = MutableStateFlow<String?>(null)
    val yearStateFlow = _yearState.asStateFlow()

    private val _subjectState = MutableStateFlow<SubjectBean?>(null)
    val subjectStateFlow = _subjectState.asStateFlow()

    /**
     * True only when updateVerifyEnabled finds all four verification inputs valid.
     */
    private val _verifyEnabledState = MutableStateFlow(false)
    val verifyEnabledFlow = _verifyEnabledState.asStateFlow()

    // 校友验证失败时的错误事件
    private val _yearEvents = MutableSharedFlow<Pair<Int?, String?>?>()
    val yearEventsFlow = _yearEvents.asSharedFlow()

    // 注册界面
    private val _areaTextState = MutableStateFlow<CharSequence?>(null)
    val areaTextFlow = _areaTextState.asStateFlow()

    private val _submitEnabledState = MutableStateFlow(false)
    val submitEnabledFlow = _submitEnabledState.asStateFlow()

    private val _errorEvents = MutableSharedFlow<Pair<Int?, String?>?>()
    val errorEventsFlow = _errorEvents.asSharedFlow()

    /**
     * Set from a successful sendPhoneCode response; stays null until then, or if the response
     * carries no rid.
     */
    var rid: Long? = null

    var name: String? = null
    var nameMatched: Boolean = false
    var idCardNo: String? = null
    var idCardNoMatched: Boolean = false
    /**
     * Zero means no year has been picked, and updateVerifyEnabled requires a value greater than
     * zero.
     */
    var graduateYear: Int = 0 // 整年
    var workplace: String? = null
    var workplaceMatched: Boolean = false
    var email: String? = null
    /**
     * Starts true, so an email field the user never touches does not block submit.
     */
    var emailMatched: Boolean = true
    var phone: String? = null
    var phoneMatched: Boolean = false
    var phoneCode: String? = null
    var phoneCodeMatched: Boolean = false

    var area: AreaBean? = null
    init {
        viewModelScope.launch {
            // Each selected subject replaces the previous one, and the verification flag is then
            // recomputed from it.
            FlowEventBus.subscribe<SubjectBean>("event_select_subject") {
                viewModelScope.launch {
                    _subjectState.emit(it)
                    updateVerifyEnabled()
                }
            }
        }
        viewModelScope.launch {
            FlowEventBus.subscribe<GraduateYearBean>("event_select_year") {
                viewModelScope.launch {
                    graduateYear = it.year
                    // A picked year of 2015 sets graduateYear to 2015 and shows "2015届".
                    _yearState.emit(it.year.toString()+"届")
                    updateVerifyEnabled()
                }
            }
        }
        viewModelScope.launch {
            FlowEventBus.subscribe<AreaBean>("event_select_address") {
                // Assigned before the coroutine launches, so area is current even before the
                // formatted text is emitted.
                area = it
                viewModelScope.launch {
                    _areaTextState.emit(formatArea(it))
                    updateSubmitEnabled()
                }
            }
        }

        viewModelScope.launch {
            // The fetched result is not used in this class.
            repository.fetchRecommendCountry()
        }
    }

    private suspend fun updateVerifyEnabled() {
        // All four must hold, e.g. the name and ID both matched with year 2015 still gives false
        // until a subject arrives.
        val enabled = nameMatched && idCardNoMatched && graduateYear>0 && _subjectState.value!=null
        _verifyEnabledState.emit(enabled)
    }

    private suspend fun updateSubmitEnabled() {
        Log.d("zzz", "!_areaMap.value.isNullOrEmpty():"+!_areaTextState.value.isNullOrEmpty())
        Log.d("zzz", "workplaceMatched:"+workplaceMatched)
        Log.d("zzz", "emailMatched:"+emailMatched)
        Log.d("zzz", "phoneMatched:"+phoneMatched)
        Log.d("zzz", "phoneCodeMatched:"+phoneCodeMatched)
        // A null formatArea result leaves the area text null, which keeps submit disabled even
        // when every field matches.
        val enabled = !_areaTextState.value.isNullOrEmpty() && workplaceMatched && emailMatched && phoneMatched  && phoneCodeMatched
        _submitEnabledState.emit(enabled)
    }


    // 处理数据
    private fun formatArea(bean: AreaBean) : String? {
        // A foreign country shows only its own value, a province is prefixed by its parent, and a
        // city by its grandparent then parent; any other kind returns null.
        if (bean.isCountry() && !bean.isChina()){
            return bean.value
        }else if(bean.isProvince()){
            return "${bean.parent?.value}${bean.value}"
        }else if(bean.isCity()){
            return "${bean.parent?.parent?.value}${bean.parent?.value}${bean.value}"
        }
        return null
    }

    /**
     * Each emit method follows the same steps: store the text, store the validity reported by the
     * caller, then recompute the flag for its screen asynchronously.
     */
    fun emitName(text: CharSequence?, isMatched: Boolean) {
        name = text?.toString()
        nameMatched = isMatched
        viewModelScope.launch { updateVerifyEnabled() }
    }

    fun emitPhone(text: CharSequence?, isMatched: Boolean) {
        phone = text?.toString()
        phoneMatched = isMatched
        viewModelScope.launch { updateSubmitEnabled() }
    }

    fun emitPhoneCode(text: CharSequence?, isMatched: Boolean) {
        phoneCode = text?.toString()
        phoneCodeMatched = isMatched
        viewModelScope.launch { updateSubmitEnabled() }
    }

    fun emitWorkplace(text: CharSequence?, isMatched: Boolean) {
        workplace = text?.toString()
        workplaceMatched = isMatched
        viewModelScope.launch { updateSubmitEnabled() }
    }

    fun emitEmail(text: CharSequence?, isMatched: Boolean) {
        email = text?.toString()
        emailMatched = isMatched
        viewModelScope.launch { updateSubmitEnabled() }
    }

    fun emitIdCardNo(text: CharSequence?, isMatched: Boolean) {
        idCardNo = text?.toString()
        idCardNoMatched = isMatched
        viewModelScope.launch { updateVerifyEnabled() }
    }

    fun sendPhoneCode(phone: String){
        // 对应phone和场景，向服务器请求code
        viewModelScope.launch {
            // The returned rid is kept for alumnusLogin. On error an error event is emitted.
            val result = authRepository.requestCode(CodeSignInParam(phone = phone, type = 1))
            when (result) {
                is NetworkResult.Success -> {
                    rid =  result.data?.rid
                }
                is NetworkResult.Error -> {
                    _errorEvents.emit(Pair(result.code,result.message))
                }
            }
        }
    }

    fun verifyAlumnus(idShort: String, name: String, graduationYear: String, onFinishCallback: (verifySuccess:Boolean) -> Unit){
        viewModelScope.launch {
            // The callback gets the server's verifyResult, or false when the response has no data.
            when (val result = repository.verifyAlumnus(idShort, name, graduationYear)) {
                is NetworkResult.Success -> {
                    onFinishCallback(result.data?.verifyResult ?: false)
                }
                is NetworkResult.Error -> {
                    // Verification errors use the year-screen event flow rather than
                    // errorEventsFlow, so the verification screen must collect yearEventsFlow.
                    _yearEvents.emit(Pair(result.code,result.message))
                    onFinishCallback(false)
                }
            }
        }
    }
    fun alumnusLogin(schId: String?, schYear: String?, name:String?, collegeName: String?, email: String?, phone: String?, authCode: String?,
                     phoneCode: String?, phoneNation: String?,
                     rid: Long?, subjectCode: String?,
                     onFinishCallback: (isSuccess: Boolean) -> Unit){
        viewModelScope.launch {
            when (val result = authRepository.alumnusLogin(
                AlumnusLoginParam(schId, schYear, name, email, phone, authCode, phoneCode, phoneNation, collegeName, subjectCode, rid))) {
                is NetworkResult.Success -> {
                    val loginData = result.data

                    // User data is stored only when a uid is returned, yet any Success still
                    // reports true to the callback.
                    if(loginData?.uid != null){
                        // 登录后存储用户信息
                        UserInfo.instance.saveLoginData(loginData){
                            // Saves the profile for this uid and then loads it back, so
                            // setUserInfo sees the freshly saved record.
                            IMCenter.getInstance().userInfoManager.saveUserInfo(loginData.uid)
                            UserInfo.instance.setUserInfo(IMCenter.getInstance().userInfoManager.loadUserInfo(loginData.uid))

                            // pushList 空则手动调用api接口获取
                            val pushList = loginData.pushList ?: authRepository.getPushList(loginData.uid)
                            UserInfo.instance.setPushServerList(pushList)
                        }
                    }
                    onFinishCallback(true)


                }
                is NetworkResult.Error -> {
                    // Login failures share errorEventsFlow with phone-code request errors.
                    _errorEvents.emit(Pair(result.code,result.message))
                    onFinishCallback(false)
                }
            }
        }
    }

}
