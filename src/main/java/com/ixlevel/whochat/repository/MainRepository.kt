/*
 * Declares suspend calls that refresh an STS token for a uid, check for an incoming call and fetch
 * the latest app version, each wrapped in NetworkResult.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.CallData
import com.ixlevel.whochat.data.network.dto.STSTokenData
import com.ixlevel.whochat.data.network.dto.VersionData
import com.ixlevel.whochat.network.http.NetworkResult

interface MainRepository {

    suspend fun updateSTSToken(uid: String): NetworkResult<STSTokenData>

    suspend fun checkIncomingCall(): NetworkResult<CallData>

    suspend fun getLastAppVersion(): NetworkResult<VersionData>

}
