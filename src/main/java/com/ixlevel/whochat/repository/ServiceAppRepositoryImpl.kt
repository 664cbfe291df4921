/*
 * Adapts calls on the injected ServiceAppApi to the ServerApi and ServiceAppRepository interfaces,
 * and keeps no state of its own. Most methods wrap a single API call in apiHanlder, which yields a
 * NetworkResult with Success and Error cases. The two upload methods and fetchServiceNotify skip
 * apiHanlder and return the raw response body as a string. fetchAppTree and fetchUsedApp unpack
 * the apiHanlder result and rebuild it in the shape their interface declares.
 */
package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.AppSsoUrlParam
import com.ixlevel.whochat.data.network.dto.FetchServiceNotifyParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.data.network.dto.DomainCheckParam
import com.ixlevel.whochat.data.network.dto.RemoveAppParam
import com.ixlevel.whochat.data.network.dto.SaveLogParam
import com.ixlevel.whochat.data.network.dto.ServerSetIdentifyParam
import com.ixlevel.whochat.data.network.dto.UpdateListParam
import com.ixlevel.whochat.network.http.api.ServiceAppApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.ServerApi
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each method maps one-to-one onto a serviceAppApi call, so no call depends on another having run
 * first.
 */
class ServiceAppRepositoryImpl(private val serviceAppApi: ServiceAppApi) : ServerApi, ServiceAppRepository {
    override suspend fun checkDomain(param: DomainCheckParam) = apiHanlder {
        serviceAppApi.checkDomain(param)
    }

    override suspend fun hasNew() = apiHanlder {
        serviceAppApi.hasNew()
    }

    override suspend fun addUsedApp(property: AddUseAppParam) = apiHanlder {
        serviceAppApi.addUsedApp(property)
    }

    override suspend fun saveLog(appId: String) = apiHanlder {
        // Sends appId wrapped in SaveLogParam to saveLog.
        serviceAppApi.saveLog(SaveLogParam(appId))
    }

    override suspend fun updateList(param: UpdateListParam) = apiHanlder {
        serviceAppApi.updateList(param)
    }

    override suspend fun setIdentify(param: ServerSetIdentifyParam) = apiHanlder {
        serviceAppApi.setIdentify(param)
    }

    override suspend fun uploadFile(path: String, filePath: String): String {
        val file = File(filePath)
        val requestBody = file.asRequestBody("image/*".toMediaTypeOrNull())
        val imagePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val pathRequestBody = path.toRequestBody("text/plain".toMediaTypeOrNull())
        return serviceAppApi.uploadFacePic(imagePart, pathRequestBody).string()
    }

    /**
     * Differs from uploadFile in two ways: the file part is typed image/jpeg, and path is passed
     * to the API as a separate argument rather than as a multipart text part.
     */
    override suspend fun uploadRecognizeFace(path: String, filePath: String): String {
        val file = File(filePath)
        val requestBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val imagePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // This uploads the file at filePath as part "file"; nothing is saved locally.
        return serviceAppApi.uploadRecognizeFace(path, imagePart).string()
    }

    override suspend fun removeUsedApp(appId: String, spaceId: String) = apiHanlder {
        // Sends appId and spaceId as a RemoveAppParam to removeUseApp.
        serviceAppApi.removeUseApp(RemoveAppParam(appId, spaceId))
    }

    /**
     * The endpoint takes no real input, so an empty Any() is sent in place of a parameter object.
     */
    override suspend fun fetchIdentifyList() = apiHanlder {
        serviceAppApi.fetchIdentifyList(Any())
    }

    // The catalogue's categories, under the query they were asked with.
    override suspend fun fetchAppTree(spaceId: String, query: String): NetworkResult<List<ServiceAppTreeData>> =
        when (val tree = apiHanlder { serviceAppApi.fetchAppTree(spaceId) }) {
            is NetworkResult.Success -> NetworkResult.Success(listOf(ServiceAppTreeData(query, tree.data)))
            is NetworkResult.Error -> NetworkResult.Error(tree.code, tree.message)
        }

    /**
     * Re-wraps the result to fit the declared return type: Success passes its data list through
     * unchanged, and Error copies code and message.
     */
    override suspend fun fetchUsedApp(spaceId: String): NetworkResult<List<ServiceAppTreeData.AppData>> =
        when (val used = apiHanlder { serviceAppApi.fetchUsedApp(spaceId) }) {
            is NetworkResult.Success -> NetworkResult.Success(used.data)
            is NetworkResult.Error -> NetworkResult.Error(used.code, used.message)
        }

    /**
     * Alias of removeUsedApp, so both interface names issue the same RemoveAppParam request.
     */
    override suspend fun removeUseApp(appId: String, spaceId: String) = removeUsedApp(appId, spaceId)

    /**
     * Unpacks appId and spaceId from the param object, because the API takes them as separate
     * arguments.
     */
    override suspend fun getAppSsoUrl(data: AppSsoUrlParam) = apiHanlder {
        serviceAppApi.getAppSsoUrl(data.appId, data.spaceId)
    }

    override suspend fun fetchServiceNotify(data: FetchServiceNotifyParam): String =
        serviceAppApi.fetchServiceNotify(data).string()

}
