/*
 * Keeps the dashboard's app state: the user's in-use apps in order, the full app tree by category,
 * search results and page state, all exposed as LiveData. It calls the server API to add, remove
 * and reorder in-use apps and to check domains. Several suspend methods wrap a viewModelScope
 * launch in suspendCoroutine, so the caller resumes only when the server answers. Removals queued
 * with addToRemoveList are sent at the next saveUsedAppsData, before the new order is saved. The
 * logout listener registered at construction resets everything through clearData.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.github.promeg.pinyinhelper.Pinyin
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.data.network.dto.AddUseAppInnerParam
import com.ixlevel.whochat.data.network.dto.AddUseAppParam
import com.ixlevel.whochat.data.network.dto.DomainCheckParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData.AppCategoryData
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData.AppData
import com.ixlevel.whochat.data.network.dto.UpdateListParam
import com.ixlevel.whochat.data.network.dto.UpdateParam
import com.ixlevel.whochat.data.network.response.UserInfoData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

import lg.CardColorSet

import org.json.JSONObject

import data.network.api.ServerApi
import data.network.api.UserApi2

import login.LoginStateListener
import java.util.ArrayList
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DashboardViewModel(
    val serviceAppRepository: ServerApi,
    private val userRepository: UserApi2
) : ViewModel() {

    /**
     * 初始化，注册监听
     */
    init {
        // The listener is registered with this ViewModel as its owner. Only logout has an effect:
        // it clears the cached state. Login does nothing here.
        IMCenter.getInstance().addUseStatusListener(this, object : LoginStateListener {
            override fun onLoginIn() {

            }

            override fun onLoginOut() {
                clearData()
            }
        })
    }

    // The title a page sets through the JS bridge; the browser shows it.
    val pageTitleLiveData = MutableLiveData<String?>()
    var appListLiveData = MutableLiveData<List<AppData>?>()
        private set
    var shareMomentMessage: ShareMomentMessage? = null
    // The share targets a page set through the JS bridge.
    val shareType = MutableLiveData<Array<String>>()

    /**
     * Where each category starts in the common-use screen's flattened app list.
     */
    val categoryOffsets = mutableListOf<Int>()

    /**
     * clearData resets this to an empty string.
     */
    var pageUrl = ""

    // 下次保存时需要移除的应用
    val appsToRemove = mutableListOf<AppData>()

    /**
     * The user's in-use apps in display order. Adding, removing and saving each post a new list
     * rather than change the current one, so observers always receive a fresh value.
     */
    val usedAppsLiveData = MutableLiveData<List<AppData>?>()

    /**
     * The full app tree by category. updateMyAppFlag changes isMyApp on these items in place and
     * posts nothing, so observers are not told of that change.
     */
    val allAppsLiveData = MutableLiveData<List<AppCategoryData>?>()

    /**
     * clearData posts -2 here.
     */
    val statusLiveData = MutableLiveData<Int>()

    private val dataStateFlow = MutableStateFlow<Any?>(null)

    /**
     * After clearData this is null; a search with no matches posts an empty list instead.
     */
    val searchResultsLiveData = MutableLiveData<List<AddUseAppInnerParam>?>(null)

    companion object {
        // With 8 icons a row, maxUsedApps is 8 × 3 = 24.
        const val columnCount = 8 // 每行图标个数
        // 卡片样式
        val cardColors = arrayListOf(
            CardColorSet(
                strColorPrimary = "#FFF5F5",
                strColorSecondary = "#FFEEEE",
                strColorDivider = "#FFDFDF"
            ),
            CardColorSet(
                strColorPrimary = "#F1FDF1",
                strColorSecondary = "#ECFAEF",
                strColorDivider = "#CDF6D6"
            ),
            CardColorSet(
                strColorPrimary = "#F6F8FF",
                strColorSecondary = "#EFF1FF",
                strColorDivider = "#DDE3FF"
            ),
            CardColorSet(
                strColorPrimary = "#FFFAEF",
                strColorSecondary = "#FFF3E0",
                strColorDivider = "#FFECCE"
            ),
            CardColorSet(
                strColorPrimary = "#F7F2FF",
                strColorSecondary = "#F5EEFF",
                strColorDivider = "#F6DEFF"
            )
        )
        // canAddMoreApps compares the in-use list size against this limit.
        val maxUsedApps = columnCount * 3

        /** A category's card colours: the set whose face is the category's colour, else the first. */
        fun colorsFor(categoryColor: String): CardColorSet =
            cardColors.firstOrNull { it.strColorPrimary.equals(categoryColor, ignoreCase = true) } ?: cardColors[0]
    }

    /**
     * Removes the apps one at a time, each waiting for its server reply. Results are ignored, so a
     * failure does not stop the loop. Because refresh stays false, usedAppsLiveData is left
     * unchanged.
     */
    suspend fun removeAllApp(appList: List<AppData>) {
        appList.forEach { app ->
            removeApp(app)
        }
    }

    private val dataStateFlow1 = MutableSharedFlow<Any?>(
        replay = 0,
        extraBufferCapacity = 0
    )
    private val observable1: SharedFlow<Any?> = dataStateFlow1.asSharedFlow()

    /**
     * Resumes true when the server accepts the removal and false on an error. On success the app's
     * isMyApp in the tree is set to 0. Only when refresh is true is the app also dropped from the
     * in-use list.
     */
    suspend fun removeApp(app: AppData, refresh: Boolean = false): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            val result = serviceAppRepository.removeUsedApp(
                appId = app.appId.toString(),
                spaceId = UserInfo.instance.spaceId
            )

            if (result is NetworkResult.Success<*>) {
                updateMyAppFlag(flag = 0, appId = app.appId)
                if (refresh) removeAppData(app)
                continuation.resume(true)
            } else if (result is NetworkResult.Error) {
                continuation.resume(false)
            }
        }
    }

    /**
     * 移除app
     */
    fun removeAppData(app: AppData) {
        viewModelScope.launch {
            val currentList = usedAppsLiveData.value.orEmpty().toMutableList()
            // This removes the first element equal to app, using AppData's equals.
            currentList.remove(app)
            usedAppsLiveData.postValue(currentList)
        }
    }

    /**
     * 保存应用数据，传入顺序保存
     */
    suspend fun saveUsedAppsData(useAppList: List<AppData>, update: Boolean): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            if (appsToRemove.isNotEmpty()) {
                // Each queued app is removed in turn, and those whose removeApp returns false are
                // kept. For example, with queue [A, B, C] where B fails, the queue becomes [B] and
                // the save resumes false without sending the order.
                val failedApps = async { appsToRemove.filterNot { removeApp(it) } }.await()
                // Apps whose removal failed stay queued and the save reports failure.
                appsToRemove.clear()
                appsToRemove.addAll(failedApps)
                if (failedApps.isNotEmpty()) {
                    continuation.resume(false)
                    return@launch
                }
            }

            // Without update, only the local list is replaced and nothing is sent to the server.
            // Assigning value directly works here because viewModelScope runs on the main thread.
            if (!update) {
                usedAppsLiveData.value = useAppList
                continuation.resume(true)
                return@launch
            }

            // Each app's position in the list becomes its orderNum, so [X, Y, Z] sends X=0, Y=1,
            // Z=2.
            val params = useAppList.mapIndexed { index, app ->
                UpdateParam(appId = app.appId.toString(), orderNum = index)
            }
            val updateListParam = UpdateListParam(
                myAppList = params,
                spaceId = UserInfo.instance.spaceId
            )
            val result = serviceAppRepository.updateList(updateListParam)
            if (result is NetworkResult.Success<*>) {
                // The local list changes only after the server accepts the new order.
                usedAppsLiveData.postValue(useAppList)
                continuation.resume(true)
            } else if (result is NetworkResult.Error) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Scans the loaded app tree, so an empty tree gives no results. An app matches when the query
     * is a substring of its name or of its name's pinyin, joined with no separator and
     * lower-cased. The query itself is not lower-cased, so upper-case letters can only match the
     * plain name. Each hit carries its category's description and id, with position -1.
     */
    fun searchApp(query: String) {
        viewModelScope.launch {
            val results = mutableListOf<AddUseAppInnerParam>()
            allAppsLiveData.value?.forEach { category ->
                category.appList?.filter { app ->
                    val appName = app.appName
                    val pinyinQuery = Pinyin.toPinyin(appName, "").lowercase(Locale.ROOT)
                    appName.contains(query) || pinyinQuery.contains(query)
                }?.forEach { app ->
                    results.add(
                        AddUseAppInnerParam.newInstance(
                            useDes = category.categoryDesc,
                            appCategoryId = category.appCategoryId,
                            appData = app,
                            position = -1
                        )
                    )
                }
            }
            searchResultsLiveData.postValue(results)
        }
    }

    /**
     * Scans the categories in order and sets the flag on the first app whose appId matches. It
     * returns that category's id and the app id, or an empty list when nothing matches. If the
     * same app appears in a later category, that copy is left unchanged.
     */
    suspend fun updateMyAppFlag(flag: Int, appId: String?): List<String?> {
        allAppsLiveData.value?.indices?.forEach { index ->
            allAppsLiveData.value?.get(index)?.appList?.indices?.forEach { appIndex ->
                if (allAppsLiveData.value?.get(index)?.appList?.get(appIndex)?.appId == appId) {
                    allAppsLiveData.value!![index]?.appList!![appIndex]!!.isMyApp = flag
                    return arrayListOf(
                        allAppsLiveData.value!![index]?.appCategoryId,
                        allAppsLiveData.value!![index]?.appList!![appIndex]!!.appId
                    )
                }
            }
        }
        return ArrayList()
    }

    /**
     * Parses the raw response as JSON. The JSONObject constructor throws on text that is not JSON.
     * A missing status reads as 0. Status 200 returns the url, and any other status returns the
     * server message.
     */
    suspend fun uploadFacePic(orgPath: String): Pair<Int, String> {
        val hid = UserInfo.instance.hid
        val responseBody = serviceAppRepository.uploadFile(hid = hid, file = orgPath)
        val jsonObject = JSONObject(responseBody)
        val code = jsonObject.optInt("status", 0)
        val text = if (code == 200) {
            jsonObject.optString("url", "")
        } else {
            jsonObject.optString("message", "")
        }
        return Pair(code, text)
    }

    /**
     * Same parsing as uploadFacePic, applied to the face-recognition upload response.
     */
    suspend fun uploadRecognizeFace(orgPath: String): Pair<Int, String> {
        val hid = UserInfo.instance.hid
        val responseBody = serviceAppRepository.uploadRecognizeFace(hid = hid, filePath = orgPath)
        val jsonObject = JSONObject(responseBody)
        val code = jsonObject.optInt("status", 0)
        val text = if (code == 200) {
            jsonObject.optString("url", "")
        } else {
            jsonObject.optString("message", "")
        }
        return Pair(code, text)
    }

    /**
     * 添加在用应用
     */
    private fun addInUseList(app: AppData) {
        // Appends the app to the end of the in-use list.
        viewModelScope.launch {
            val currentList = usedAppsLiveData.value.orEmpty().toMutableList()
            currentList.add(app)
            usedAppsLiveData.postValue(currentList)
        }
    }


    /**
     * This only queues the app. Nothing reaches the server until saveUsedAppsData runs.
     */
    fun addToRemoveList(appData: AppData) {
        appsToRemove.add(appData)
    }

    /**
     * 添加应用为在用应用
     */
    suspend fun addUsedApp(app: AppData): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            // orderNum is always sent as "1", whatever the app's place in the list.
            val param = AddUseAppParam(
                appId = app.appId.toString(),
                spaceId = UserInfo.instance.spaceId,
                orderNum = "1"
            )
            val result = serviceAppRepository.addUsedApp(param)
            if (result is NetworkResult.Success<*>) {
                // The passed object itself is marked as in use before it is appended, so other
                // holders of that object see the change.
                app.isMyApp = 1
                addInUseList(app)
                continuation.resume(true)
            } else if (result is NetworkResult.Error) {
                continuation.resume(false)
            }
        }
    }

    /**
     * 检测域名
     */
    suspend fun checkDomain(appId: String, domain: String): String = suspendCoroutine { continuation ->
        viewModelScope.launch {
            val result = serviceAppRepository.checkDomain(DomainCheckParam(appId, domain))
            if (result is NetworkResult.Success<*>) {
                // An empty string means the domain passed. Any other server answer yields a
                // mismatch message that names the domain.
                continuation.resume(if (result.data == true) "" else "域名不匹配：$domain")
            } else if (result is NetworkResult.Error) {
                // On a request error, the message carries the server's code and message.
                continuation.resume("域名校验失败 --- code: " + result.code + ", msg:" + result.message)
            }
        }
    }

    fun canAddMoreApps(): Boolean {
        // With 24 apps in the list this returns false.
        return usedAppsLiveData.value.orEmpty().size < maxUsedApps
    }

    /**
     * The resets run inside a launched coroutine and mostly use postValue, so they take effect
     * after this call returns.
     */
    fun clearData() {
        viewModelScope.launch {
            pageUrl = ""
            usedAppsLiveData.postValue(emptyList())
            allAppsLiveData.postValue(ArrayList())
            statusLiveData.postValue(-2)
            appsToRemove.clear()
            dataStateFlow.emit(null)
            searchResultsLiveData.postValue(null)
        }
    }

    suspend fun getFullSignData(): JSONObject {
        val userInfo = UserInfo.instance
        val uid = userInfo.uid
        val email = userInfo.email
        val phone = userInfo.userPhone
        val name = userInfo.userName
        val rid = userInfo.rid
        val hid = userInfo.hid
        val ikey = userInfo.ikey
        val token = userInfo.token
        val spaceId = userInfo.spaceId


        // A failed request does not stop this method; the cached user fields are still returned.
        val result = userRepository.loadUserInfo(spaceId, uid)

        // If the profile request fails, jobLevel is null and JSONObject.put removes that key, so
        // the returned object has no jobLevel entry.
        val profile: UserInfoData? = if (result is NetworkResult.Success) {
            result.data
        } else null
        return JSONObject().apply {
            put("uid", uid)
            put("email", email)
            put("phone", phone)
            put("name", name)
            put("rid", rid)
            put("hid", hid)
            put("ikey", ikey)
            put("token", token)
            put("spaceId", spaceId)
            // The avatar's storage bucket and object key are passed under the names bucketName and
            // fileName.
            put("bucketName", userInfo.avatarOssBucketName)
            put("fileName", userInfo.avatarOssObjectKey)
            put("jobLevel", profile?.userExraInfo?.jobLevel)
            put("isStudent", userInfo.isStudent)
        }
    }

}
