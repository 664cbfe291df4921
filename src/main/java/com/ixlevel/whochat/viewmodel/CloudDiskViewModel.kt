/*
 * Wraps the repository's cloud-disk URL conversion for callers: the file id goes into a TransParam
 * for the suspending repository call, and only a Success carrying non-null data yields a URL.
 */
package com.ixlevel.whochat.viewmodel

import androidx.lifecycle.ViewModel

import com.ixlevel.whochat.data.network.dto.TransParam
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.CloudDiskRepository

class CloudDiskViewModel (private val repository: CloudDiskRepository) : ViewModel() {
    /**
     * 云盘URL转换
     * @return 转换结果，失败时为空字符串
     */
    suspend fun transCloudDiskUrl(fileId: String = ""): String {
        val result = repository.transCloudDiskUrl(TransParam(fileId))
        // Errors and null data both leave this empty string, so callers cannot tell them apart.
        var url = ""
        if (result is NetworkResult.Success) {
            val data = result.data as String?
            if (data != null) {
                url = data
            }
        }
        return url
    }
}
