/*
 * Turns two HTTP API clients into repository calls, running each request through apiHanlder so
 * that it comes back as a NetworkResult. The login, alumnus login, code request and sign-in
 * methods return that result unchanged. verifyPhone and registerCheck call the same
 * registration-check endpoint but reshape its nullable data into a Boolean result or a string, and
 * getPushList turns any failure into an empty list. The class holds no state besides the two
 * injected API clients.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.api.LoginApi
import com.ixlevel.whochat.network.http.api.SignInApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.LoginApi2

class SignInRepositoryImp(
    private val loginApi: LoginApi,
    private val signInApi: SignInApi
) : LoginApi2, SignInRepository {

    // 注册校验，返回接口结果是否为 true
    override suspend fun verifyPhone(
        phone: String,
        email: String
    ): NetworkResult<Boolean> {
        val result = apiHanlder {
            loginApi.registerCheck(phone, email)
        }

        // Only a data value of exactly true gives Success(true); null or false gives
        // Success(false). An error is rebuilt with the same code and message so that it fits the
        // NetworkResult<Boolean> return type.
        return when (result) {
            is NetworkResult.Error -> NetworkResult.Error(result.code, result.message)
            is NetworkResult.Success -> NetworkResult.Success(result.data == true)
        }
    }

    // 校友登录
    override suspend fun alumnusLogin(param: AlumnusLoginParam) =
        apiHanlder { signInApi.alumnusLogin(param) }

    // 获取 push 列表，失败或无数据时返回空列表
    override suspend fun getPushList(uid: String): List<PushServerData> {
        val result = apiHanlder {
            loginApi.getPushList(uid)
        }

        return when (result) {
            is NetworkResult.Success -> result.data ?: emptyList()
            is NetworkResult.Error -> emptyList()
        }
    }

    // 登录
    override suspend fun logIn(params: LoginParam) =
        apiHanlder {
            loginApi.logIn(params)
        }

    // 成功且结果为 true 时返回 "1"，否则返回 "0"；失败时返回错误信息
    override suspend fun registerCheck(
        phone: String,
        email: String
    ): String {
        val result = apiHanlder {
            loginApi.registerCheck(phone, email)
        }
        // On success, null data counts the same as false. On failure, an error whose message is
        // null returns an empty string.
        return when (result) {
            is NetworkResult.Success -> if (result.data == true) "1" else "0"
            is NetworkResult.Error -> result.message ?: ""
        }
    }

    // 请求验证码
    override suspend fun requestCode(param: CodeSignInParam) =
        apiHanlder { signInApi.requestCode(param) }

    // 调用 signIn 接口
    override suspend fun signIn(param: UserSignInParam) =
        apiHanlder { signInApi.signIn(param) }
}
