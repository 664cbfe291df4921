/*
 * Holds main-screen state fed by network calls and by push notices from ImCoreClient. The init
 * block registers a listener that turns org red-point notices into code 0 and app red-point
 * notices into code 1, both emitted on updateFlow from viewModelScope. The auth and update checks
 * run on Dispatchers.IO and report through LiveData with postValue, because they run off the main
 * thread.
 */
package com.ixlevel.whochat.ui.activity.main

import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dylanc.longan.application
import chat.event.OrgEventListener
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.dto.VersionData
import com.ixlevel.whochat.network.http.AuthStatus
import com.ixlevel.whochat.network.http.NetworkResult
import data.network.api.AuthApi
import data.network.api.MomentApi2
import data.network.api.ServerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow

class MainViewModel(
    private val mainRepository: AuthApi,
    private val momentRepository: MomentApi2,
    private val serviceRepository: ServerApi
) : ViewModel() {
    companion object {}

    init {
        ImCoreClient.instance.getImChangeListener().registerListenerForViewModel(this, object:
            OrgEventListener{
            override fun onRedPoint(orgIds: List<String?>) {
                handleMomentUpdateEvent(orgIds)
            }

            override fun onAppRedPoint() {
                handleServiceEvent()
            }

        })
    }
    /**
     * ==========================
     * 消息流（SharedFlow）
     * ==========================
     */
    val authStatus = MutableStateFlow(AuthStatus<Any>())
    val authStatusLiveData = authStatus.asLiveData()
    val lastAppLiveData = MutableLiveData<VersionData>()
    /**
     * No replay is set, so a code emitted while nothing collects updateFlow is dropped, and a late
     * collector sees only later codes.
     */
    private val updateEvents = MutableSharedFlow<Int>()
    val updateFlow = updateEvents.asSharedFlow()
    val authLiveData = MutableLiveData<Any?>()
    val pendingFlow = MutableStateFlow<Any?>(null)

    /**
     * Observers see the auth data on success and null on any other result, so null stands for a
     * failed request.
     */
    fun getAuthFunction() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = mainRepository.getAuthFunction()) {
                is NetworkResult.Success -> {
                    authLiveData.postValue(result.data)
                }

                else -> {
                    authLiveData.postValue(null)
                }
            }
        }
    }

    // 获取最新的应用版本
    fun getLastApp() {
        // Posts only when isNewVersion passes; a failed request or a version that is not newer
        // posts nothing and leaves the last value in place.
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = mainRepository.checkUpdate()) {
                is NetworkResult.Success -> {
                    val version = result.data
                    if (isNewVersion(version)) {
                        lastAppLiveData.postValue(result.data)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Emits 0 when the selected circle's id is among the notified ids, or when the fetched list is
     * empty. A failed fetch, or a non-empty list with no selected entry, emits nothing. For
     * example, ids ["a","b"] with selected id "b" emits 0, while selected id "c" emits nothing.
     */
    fun handleMomentUpdateEvent(data: List<String?>){
        viewModelScope.launch {
            val result= momentRepository.fetchIdentifyList()
            val momentSettings = (result as? NetworkResult.Success)?.data ?: return@launch

            if (momentSettings.isNotEmpty()) {
                val currentCircle = momentSettings.firstOrNull { it.isSelect } ?: return@launch

                if (data.contains(currentCircle.id)) {
                    updateEvents.emit(0) // Moment update事件
                }
            } else {
                updateEvents.emit(0) // Moment update事件
            }
        }
    }
    fun handleServiceEvent(){
        viewModelScope.launch {
            updateEvents.emit(1) // service
        }
    }

    /**
     * Any non-success result counts as 0.
     */
    suspend fun hasNewService(): Int {
        return (serviceRepository.hasNew() as? NetworkResult.Success<Int>)?.data ?: 0
    }
    /**
     * 检查是否需要更新应用
     */
    private  fun isNewVersion(version: VersionData?): Boolean {
        // Returns false for a null version, a missing versionCode or download URL, or a
        // versionCode that is not a whole number. Otherwise it compares as Long against the
        // installed long version code: "120" against installed 118 gives true, and equal codes
        // give false.
        if (version?.let { it.versionCode==null || it.downloadUrl.isNullOrEmpty() } == true) return false
        val lastVersionCode: Long = (version?.versionCode ?: return false).toLongOrNull() ?: return false

        val packageInfo = application.packageManager
            .getPackageInfo(application.packageName,0)

        val currentVersionCode: Long = PackageInfoCompat.getLongVersionCode(packageInfo)
        return lastVersionCode > currentVersionCode
    }

}
