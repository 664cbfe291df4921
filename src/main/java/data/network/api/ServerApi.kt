package data.network.api

import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.DomainCheckParam
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.UpdateListParam
import com.ixlevel.whochat.data.network.response.IdentifyBean
import com.ixlevel.whochat.network.http.NetworkResult

interface ServerApi {
    suspend fun addUsedApp(property: AddUseAppParam): NetworkResult<String>
    /**
     * Only uploadRecognizeFace and uploadFile answer the raw text of the reply and throw on failure;
     * callers of these two must handle it.
     */
    suspend fun uploadRecognizeFace(hid: String, filePath: String): String
    suspend fun checkDomain(param: DomainCheckParam): NetworkResult<Boolean>
    suspend fun saveLog(appId: String): NetworkResult<Any>
    suspend fun fetchIdentifyList(): NetworkResult<List<IdentifyBean>>
    /**
     * Removes the app appId from the used apps of the space spaceId.
     */
    suspend fun removeUsedApp(appId: String, spaceId: String): NetworkResult<String>
    suspend fun hasNew(): NetworkResult<Int>
    suspend fun setIdentify(param: ServerSetIdentifyParam): NetworkResult<Any>
    suspend fun updateList(param: UpdateListParam): NetworkResult<String>
    /**
     * hid comes first and the file path second; both are Strings, so swapping them still compiles.
     */
    suspend fun uploadFile(hid: String, file: String): String
}
