package com.ixlevel.whochat.web

import android.util.Log
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun picLauncherCapture(api: JsApi, path: String, popup: BasePopupView) {
    try {
        // captureType 0 goes through uploadFacePic; any other value goes through
        // uploadRecognizeFace.
        val result: Pair<Int, String> = if (api.captureType == 0) {
            api.vm.uploadFacePic(path)
        } else {
            api.vm.uploadRecognizeFace(path)
        }
        Log.d("JsApi", "startCapture --- $result ")
        api.picResultFlow.emit(result)
    } catch (e: Exception) {
        // Error code and message depend on the capture type
        val code = if (api.captureType == 0) 309 else 310
        val msg = if (api.captureType == 0) "上传人脸照片失败" else "上传打卡照片失败"
        api.picResultFlow.emit(Pair(code, msg))
    } finally {
        // popup.dismiss() runs on the main thread after both success and failure.
        withContext(Dispatchers.Main) { popup.dismiss() }
    }
}
