/*
 * Receives the end of one future's resumable OSS download. On either outcome it posts that
 * future's matching callback to the main-thread handler and then cancels the future. On success it
 * first deletes the checkpoint file.
 */
package com.ixlevel.whochat.imkit.download

import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult
import java.io.File

private const val TAG = "DownloadManager"

class DownloadCallback constructor(
    private val future: DownloadManager.DownloadFuture
) : OSSCompletedCallback<ResumableDownloadRequest, ResumableDownloadResult> {
    /**
     * 请求异常回调
     */
    override fun onFailure(
        request: ResumableDownloadRequest,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        Log.d(TAG, "onFailure")
        // Posting runs the failure callbacks on the main looper. cancel() below then clears the
        // future's job, so the coroutine's finally block sees null and removes the map entry.
        future.handler.post { future.onFailure() }
        // 取消Future
        future.cancel();
        // 异常
        clientException?.printStackTrace()
        serviceException?.printStackTrace();
    }

    /**
     * 请求成功回调
     */
    override fun onSuccess(request: ResumableDownloadRequest, result: ResumableDownloadResult) {
        // 结果处理
        File(future.checkPointFilePath).let {
            if (it.exists()) {
                it.delete()
            }
        }
        future.handler.post { future.onSuccess() }
        // 取消Future
        future.cancel();
        Log.d(TAG, "onSuccess")
    }
}
