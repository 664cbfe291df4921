package com.ixlevel.whochat.ui.activity.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import data.network.api.LoginApi2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Phone login: the registration check, the SMS code and the sign-in, which logs in a registered
 * user or registers a new one. A successful sign-in stores the login and starts the IM login.
 */
class LoginViewModel(private val loginApi: LoginApi2) : ViewModel() {

    private val _toastMessages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toastMessages = _toastMessages.asSharedFlow()

    /** The rid that the last code request returned; the sign-in sends it with the code. */
    var sessionId: Long? = null

    /** Whether the phone (or e-mail) is registered already. */
    suspend fun checkPhone(phone: String, email: String?): NetworkResult<Boolean> =
        loginApi.verifyPhone(phone, email ?: "")

    fun requestCode(param: CodeSignInParam) {
        viewModelScope.launch {
            when (val result = loginApi.requestCode(param)) {
                is NetworkResult.Success -> sessionId = result.data?.rid
                is NetworkResult.Error -> _toastMessages.emit(result.message ?: "")
            }
        }
    }

    /** Logs in with a LoginParam or registers with a UserSignInParam; null when refused. */
    suspend fun signIn(param: Any): SignInData? {
        val result = when (param) {
            is LoginParam -> loginApi.logIn(param)
            is UserSignInParam -> loginApi.signIn(param)
            else -> return null
        }
        return when (result) {
            is NetworkResult.Error -> {
                _toastMessages.emit(result.message ?: "")
                null
            }
            is NetworkResult.Success -> result.data?.also { data ->
                UserInfo.instance.saveLoginData(data) {
                    // pushList 空则手动调用api接口获取
                    UserInfo.instance.setPushServerList(data.pushList ?: loginApi.getPushList(data.uid ?: ""))
                }
            }
        }
    }
}
