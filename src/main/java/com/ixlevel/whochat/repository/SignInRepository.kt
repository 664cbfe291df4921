/*
 * Declares sign-in calls: logIn, signIn and requestCode each return SignInData in a NetworkResult.
 * getPushList and registerCheck return plain values, so their failures are not carried in a
 * NetworkResult.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.network.http.NetworkResult

interface SignInRepository {

    suspend fun getPushList(uid: String): List<PushServerData>

    suspend fun logIn(loginParam: LoginParam): NetworkResult<SignInData>

    suspend fun signIn(signInParam: UserSignInParam): NetworkResult<SignInData>

    suspend fun requestCode(signInParam: CodeSignInParam): NetworkResult<SignInData>

    suspend fun registerCheck(phone:String,email:String): String
}
