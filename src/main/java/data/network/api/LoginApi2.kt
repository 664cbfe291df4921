/*
 * Declares the login, sign-in and registration calls. alumnusLogin, logIn, requestCode and signIn
 * all answer NetworkResult<SignInData>, each from its own parameter type.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam
import com.ixlevel.whochat.data.network.dto.CodeSignInParam
import com.ixlevel.whochat.data.network.dto.LoginParam
import com.ixlevel.whochat.data.network.dto.PushServerData
import com.ixlevel.whochat.data.network.dto.SignInData
import com.ixlevel.whochat.data.network.dto.UserSignInParam
import com.ixlevel.whochat.network.http.NetworkResult

interface LoginApi2 {
    suspend fun alumnusLogin(param: AlumnusLoginParam): NetworkResult<SignInData>
    /**
     * Answers a plain list, not a NetworkResult, so there is no wrapped failure to inspect.
     */
    suspend fun getPushList(uid: String): List<PushServerData>
    suspend fun logIn(params: LoginParam): NetworkResult<SignInData>
    /**
     * phone comes first here and in verifyPhone; both arguments are Strings, so the order is not
     * checked.
     */
    suspend fun registerCheck(phone: String, email: String): String
    /**
     * Takes CodeSignInParam yet answers the same SignInData as the other sign-in calls.
     */
    suspend fun requestCode(param: CodeSignInParam): NetworkResult<SignInData>
    suspend fun signIn(param: UserSignInParam): NetworkResult<SignInData>
    /**
     * Answers NetworkResult<Boolean>, while registerCheck, with the same arguments, answers a bare
     * String.
     */
    suspend fun verifyPhone(phone: String, email: String): NetworkResult<Boolean>
}
