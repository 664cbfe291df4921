/*
 * Declares the service-app calls for a space: fetching the app tree with a query, listing, adding
 * and removing used apps, updating a list, checking a domain and getting an SSO URL. All of these
 * wrap their results in NetworkResult, except fetchServiceNotify.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.AppSsoUrlParam
import com.ixlevel.whochat.data.network.dto.DomainCheckParam
import com.ixlevel.whochat.data.network.dto.FetchServiceNotifyParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import com.ixlevel.whochat.data.network.dto.UpdateListParam
import com.ixlevel.whochat.network.http.NetworkResult
import java.io.IOException

interface ServiceAppRepository {

    suspend fun fetchAppTree(spaceId: String, query: String): NetworkResult<List<ServiceAppTreeData>>

    suspend fun fetchUsedApp(spaceId: String): NetworkResult<List<ServiceAppTreeData.AppData>>

    suspend fun addUsedApp(data: AddUseAppParam): NetworkResult<String>

    suspend fun removeUseApp(appId:String,spaceId: String): NetworkResult<String>

    suspend fun updateList(data: UpdateListParam): NetworkResult<String>

    suspend fun checkDomain(data: DomainCheckParam): NetworkResult<Boolean>

    suspend fun getAppSsoUrl(data: AppSsoUrlParam): NetworkResult<String>

    /**
     * This is the only member that returns a raw String and is declared to throw IOException.
     * Callers, including Java ones, must catch that failure instead of reading an error out of a
     * NetworkResult.
     */
    @Throws(IOException::class)
    suspend fun fetchServiceNotify(data: FetchServiceNotifyParam): String

}
