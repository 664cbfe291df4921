/*
 * Exposes native capabilities to H5 pages loaded in a DSBridge DWebView. Each @JavascriptInterface
 * method checks its JSONObject arguments and then replies through the CompletionHandler with a
 * JSON envelope from the companion helpers: code 200 with data, or an error code such as 301 or
 * 302. Bridge calls arrive off the main thread, so most of the work is launched on the lifecycle
 * owner's scope. Scan and face capture start an activity through launchers registered at
 * construction. Their callbacks emit into shared flows, and suspended waiters collect those flows
 * to turn the activity result into the page's reply; permission prompts are bridged to coroutines
 * the same way, through suspendCoroutine.
 */
package com.ixlevel.whochat.web

import util.DensityUtils
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.PermissionUtils
import com.garbetra.imcore.di.providers.http.PubProvider
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.imkit.activity.TakeFaceActivity
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.dialog.UploadFaceLoadingDialog
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardViewModel
import com.blankj.utilcode.util.DeviceUtils
import com.ixlevel.whochat.compose.ui.scan.ScanActivity

import com.blankj.utilcode.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject
import com.lxj.xpopup.XPopup
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView
import java.util.TimeZone

/**
 * 原生能力注册表
 * 可用的 H5 调用方法列表如下：
 *    1.	getHostInfo()               获取宿主环境信息
 *    2.	closeWindow                 关闭当前窗口
 *    3.	openChat                    打开会话
 *    4.	setPageTitle                设置当前页面标题
 *    5.	setPageShareInfo            设置页面分享的内容类型和对象
 *    6.	scanQRCode()                扫描二维码
 *    7.	getUserFace()               拍摄并上传用户人脸照片
 *    8.	getLocation()               获取当前设备的位置信息
 *    9.	getUserInfo()               获取当前登录用户信息
 *    10. create()                   创建
 */
class JsApi(
    private val lifecycleOwner: LifecycleOwner,
    internal val webView: DWebView,
    val vm: DashboardViewModel,
) {

    /**
     * Builders for the response envelope that the bridge methods return; each one carries code,
     * message and an empty traceId.
     */
    companion object {

        // ---------- 通用结果封装 ----------

        internal fun resultWithCode(code: Int, message: String): JSONObject =
            JSONObject().apply {
                put("code", code)
                put("message", message)
                put("traceId", "")
            }

        /**
         * Code 301 is returned when a required argument is absent or empty.
         */
        internal fun paramMissingResult(): JSONObject = resultWithCode(301, "参数缺失")

        private fun signatureFailedResult(): JSONObject = resultWithCode(302, "签名校验失败")

        /**
         * Accepts only parameters whose pageSign equals the expected literal and returns null
         * otherwise, which getHostInfo maps to 302. The argument's string form must be valid JSON,
         * or the JSONObject constructor throws JSONException.
         */
        private fun parseSignedParams(result: Any): JSONObject? {
            val jsObj = JSONObject(result.toString())
            return jsObj.takeIf { it.opt("pageSign")?.toString() == "oceg-android" }
        }

        /**
         * The success envelope wraps the payload under data with code 200.
         */
        internal fun successResult(data: JSONObject): JSONObject =
            JSONObject().apply {
                put("code", 200)
                put("data", data)
                put("message", "返回成功")
                put("traceId", "")
            }
    }

    /**
     * Set by getUserFace before a capture: 0 when isInit is true and 1 otherwise.
     * checkPermissionAndCapture reads it to choose between error 309 and error 310.
     */
    internal var captureType = -1

    /**
     * Has no replay and no buffer, so a scan result emitted while nothing collects is dropped;
     * waitForScanResult must subscribe before the scan activity returns.
     */
    internal var scanResultFlow = MutableSharedFlow<ActivityResult>()

    /**
     * Registered during construction because AndroidX requires registerForActivityResult to be
     * called before the activity is STARTED. It is null when the WebView's context is not an
     * AppCompatActivity, and then scanQRCode launches nothing.
     */
    internal val scanLauncher: ActivityResultLauncher<Intent>? =
        (webView.context as? AppCompatActivity)?.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { onScanResult(it) }

    /**
     * Carries the upload's status pair to the collector started by waitPicUploadResultInternal;
     * like scanResultFlow, it keeps no replay.
     */
    internal var picResultFlow = MutableSharedFlow<Pair<Int, String>>()

    /**
     * Result callback for TakeFaceActivity, registered at construction for the same lifecycle
     * reason as scanLauncher.
     */
    private val picLauncher = (webView.context as? AppCompatActivity)?.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onPicResult(it) }

    private val locationPermissions = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION",
    )

    /**
     * On RESULT_OK, reads the compressed photo path from the "result" bundle; if the bundle or the
     * path is missing, it returns without showing the popup or uploading.
     */
    private fun onPicResult(it: ActivityResult) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                val bundle = it.data?.getBundleExtra("result") ?: return
                val compressPath = bundle.getString("compress_path") ?: return
                Log.d(
                    "JsApi",
                    "file size = ${
                        FileUtils.getLength(compressPath)
                    }, path: $compressPath"
                )

                // The loading popup cannot be dismissed by touching outside it, and it is passed
                // to picLauncherCapture together with the path.
                val popupView =
                    XPopup.Builder(webView.context)
                        .dismissOnTouchOutside(false)
                        .asCustom(UploadFaceLoadingDialog(webView.context))
                        .show()

                // 此处上传人脸到后台
                lifecycleOwner.lifecycleScope.launch {
                    picLauncherCapture(this@JsApi, compressPath, popupView)
                }
            }

            // A cancelled capture is handed to picLauncherCancel; any other result code is
            // ignored.
            Activity.RESULT_CANCELED -> {
                lifecycleOwner.lifecycleScope.launch {
                    picLauncherCancel(this@JsApi)
                }
            }
        }
    }

    /**
     * Suspends getUserFace's coroutine until the upload collector resumes cont with the page's
     * result.
     */
    private suspend fun waitPicUploadResult(): Any? =
        suspendCoroutine { cont ->
            waitPicUploadResultInternal(cont)
        }

    private fun waitPicUploadResultInternal(cont: Continuation<Any?>) {
        // Adding a SupervisorJob replaces the lifecycle scope's Job in the context, so the
        // collector runs as a child of uploadJob. UploadResultCollector is given both cont and
        // uploadJob.
        val uploadJob = SupervisorJob()
        CoroutineScope(lifecycleOwner.lifecycleScope.coroutineContext + uploadJob).launch {
            // The upload's status pair becomes the page's result.
            picResultFlow.collect(UploadResultCollector(this@JsApi, cont, uploadJob))
        }
    }

    /**
     * A one-shot wait: the first ActivityResult cancels scanJob, which ends collection, and then
     * resumes the caller, so a later emission does not reach this continuation.
     */
    internal suspend fun waitForScanResult(): Any? =
        suspendCoroutine { cont ->
            val scanJob = SupervisorJob()
            // Uses the same Job replacement as the upload path, so the collector is tied to
            // scanJob rather than to the lifecycle's Job.
            CoroutineScope(lifecycleOwner.lifecycleScope.coroutineContext + scanJob).launch {
                scanResultFlow.collect { scan ->
                    scanJob.cancel()
                    cont.resume(scan)
                }
            }
        }

    /**
     * sourceType is only checked for presence here; an empty or missing value replies 301 without
     * starting the scanner.
     */
    @JavascriptInterface
    fun scanQRCode(params: Any, handler: CompletionHandler<Any?>) {
        val jsObj = params as JSONObject
        val sourceType = jsObj.optString("sourceType")
        val args = if (!sourceType.isNullOrEmpty()) mapOf("sourceType" to sourceType)
        else null
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        // JavascriptInterface methods run on a WebView background thread, and lifecycleScope
        // dispatches to the main thread, where the activity launch happens.
        lifecycleOwner.lifecycleScope.launch {
            // 扫描二维码
            scanLauncher?.launch(Intent(webView.context, ScanActivity::class.java))
            // The launch is asynchronous, so subscribing right after it still comes before the
            // scan activity's result.
            val scanResult = waitForScanResult() as? ActivityResult

            handler.complete(
                successResult(
                    JSONObject().apply {
                        // A cancelled scan, or a result without a scanResult extra, yields an
                        // empty string that is still reported under code 200.
                        put("result", scanResult?.data?.getStringExtra("scanResult").orEmpty())
                    }
                )
            )
        }
    }

    /**
     * sourceType is a comma-separated list such as "camera,album", which buildPermissionList maps
     * to the Android permissions needed before capture.
     */
    @JavascriptInterface
    fun getUserFace(params: Any, handler: CompletionHandler<Any?>) {
        val jsObj = params as JSONObject
        val sourceType = jsObj.optString("sourceType")
        captureType = if (jsObj.optBoolean("isInit", false)) 0 else 1

        val args = if (!sourceType.isNullOrEmpty()) mapOf("sourceType" to sourceType)
        else null
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            val data = checkPermissionAndCapture(
                args["sourceType"]?.split(",")?.toTypedArray()
            )
            handler.complete(data)
        }
    }

    /**
     * Permissions that are already granted go straight to capture; otherwise the user is asked,
     * and a result of 1 (granted) also leads to capture. On denial the reply is 309 when
     * captureType is 0 and 310 otherwise; for example, isInit false with the camera refused gives
     * code 310.
     */
    internal suspend fun checkPermissionAndCapture(permissions: Array<String>?): Any? {
        val permissionList = buildPermissionList(permissions)

        if (PermissionUtils.isGranted(*permissionList.toTypedArray()))
            return takeFacePhoto()

        val permResult = requestPermissions(permissionList)

        if (permResult != 0)
            return takeFacePhoto()

        val errMsg = if (captureType == 0) "上传人脸照片失败" else "上传打卡照片失败"
        val errCode = if (captureType == 0) 309 else 310

        withContext(Dispatchers.Main) {
        }

        return resultWithCode(errCode, errMsg)
    }

    /**
     * Starts TakeFaceActivity through picLauncher and then suspends until the upload result
     * arrives.
     */
    private suspend fun takeFacePhoto(): Any? {
        picLauncher?.launch(
            Intent(
                (webView.context as? AppCompatActivity),
                TakeFaceActivity::class.java
            )
        )

        return waitPicUploadResult()
    }

    /**
     * Bridges the PermissionUtils callback to a suspend call: PermissionResultCallback resumes
     * with 1 or 0.
     */
    private suspend fun requestPermissions(permissions: MutableList<String>): Int =
        suspendCoroutine { cont ->
            PermissionUtils.permission(*permissions.toTypedArray())
                .callback(PermissionResultCallback(cont))
                .request()
        }

    /**
     * Null or empty input defaults to the camera permission. "camera" adds that permission,
     * "album" adds nothing and unknown entries are ignored, so ["camera","album"] gives [CAMERA]
     * while ["album"] gives an empty list.
     */
    private fun buildPermissionList(permissions: Array<String>?): MutableList<String> {
        val permissionList = mutableListOf<String>()
        if (permissions.isNullOrEmpty()) {
            permissionList.add("android.permission.CAMERA")
        } else {
            permissions.forEach {
                when (it) {
                    "camera" -> permissionList.add("android.permission.CAMERA")
                    // 相册不追加权限
                    "album" -> {}
                }
            }
        }
        return permissionList
    }

    @JavascriptInterface
    fun closeWindow(params: Any, handler: CompletionHandler<Any?>) {
        // The cast throws ClassCastException for non-object params, even though no field is read.
        params as JSONObject
        // Finishes the hosting activity only when the WebView's context is an Activity; the
        // success reply is sent either way.
        lifecycleOwner.lifecycleScope.launch {
            (webView.context as? Activity)?.finish()
            handler.complete(successResult(JSONObject()))
        }
    }

    @JavascriptInterface
    fun getUserInfo(params: Any, handler: CompletionHandler<Any?>) {
        params as JSONObject
        lifecycleOwner.lifecycleScope.launch {
            // Replies with whatever getFullSignData returns, wrapped as data.
            handler.complete(successResult(vm.getFullSignData()))
        }
    }

    @JavascriptInterface
    fun openChat(params: Any, handler: CompletionHandler<Any?>) {
        val jsObj = params as JSONObject
        val uid = jsObj.optString("uid")
        // Only uid is required; openType is optional, and optString gives "" when it is missing.
        val args = if (!uid.isNullOrEmpty()) mapOf("uid" to uid, "openType" to jsObj.optString("openType"))
        else null
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        // Once uid passes the check, the reply is an empty success.
        lifecycleOwner.lifecycleScope.launch {
            handler.complete(successResult(JSONObject()))
        }
    }

    @JavascriptInterface
    fun getLocation(params: Any, handler: CompletionHandler<Any?>) {
        params as JSONObject
        lifecycleOwner.lifecycleScope.launch {
            // 获取 位置信息
            val activity = (webView.context as? Activity)
            // Without a hosting Activity, the reply is a success with empty data and no permission
            // prompt is shown.
            val data = if (activity == null) successResult(JSONObject())
            else checkPermissionAndRequestLocation(activity)
            handler.complete(data)
        }
    }

    /**
     * Requests the location permissions unless they are already granted. Granted or already-held
     * results reply with an empty locationName and the whole-hour raw UTC offset: 28800000 ms for
     * UTC+8 gives 8, and 19800000 ms for UTC+5:30 truncates to 5. rawOffset excludes daylight
     * saving.
     */
    private suspend fun checkPermissionAndRequestLocation(activity: Activity): Any? {
        return suspendCoroutine { cont ->
            if (!PermissionUtils.isGranted(*locationPermissions)) {
                PermissionUtils.permission(*locationPermissions)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            vm.viewModelScope.launch {
                                cont.resume(
                                    successResult(
                                        JSONObject().apply {
                                            put("locationName", "")
                                            put("timeZone", TimeZone.getDefault().rawOffset / 3600000)
                                        }
                                    )
                                )
                            }
                        }

                        // On denial the continuation resumes with null, so the page gets null
                        // rather than an envelope, and then a dialog offers the app's settings
                        // screen.
                        override fun onDenied() {
                            cont.resume(null)
                            showCommonDialog("获取定位权限失败，请手动开启定位权限") {
                                PermissionUtils.launchAppDetailsSettings()
                            }
                        }
                    })
                    .request()
            } else {
                lifecycleOwner.lifecycleScope.launch {
                    cont.resume(
                        successResult(
                            JSONObject().apply {
                                put("locationName", "")
                                put("timeZone", TimeZone.getDefault().rawOffset / 3600000)
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * Requires the WebView's context to be an AppCompatActivity, since the cast throws otherwise;
     * the confirm button runs onConfirm.
     */
    internal fun showCommonDialog(message: String, onConfirm: () -> Unit) {
        val activity = webView.context as AppCompatActivity
        MessageDialog(activity, content = message, cancelText = "取消", confirmText = "去设置")
            .withConfirmClick { onConfirm() }
            .show()
    }

    /**
     * Unlike the other methods, this one is synchronous: its return value goes straight back to
     * JavaScript with no handler. An unsigned call gets 302.
     */
    @JavascriptInterface
    fun getHostInfo(params: Any): JSONObject {
        // 签名校验
        val jsObj = parseSignedParams(params)
        if (jsObj == null) {
            return signatureFailedResult()
        }
        // Width and height fall back to the screen dimensions while the WebView has not been laid
        // out yet and still reports 0.
        val data = JSONObject().apply {
            // 操作系统
            put("os", "android")
            // 窗口宽度
            put("width", if (webView.width > 0) webView.width else DensityUtils.getScreenWidth(webView.context))
            // 窗口高度
            put(
                "height",
                if (webView.height > 0) webView.height else DensityUtils.getScreenHeight(webView.context)
            )
            // bridge 版本号
            put("bridgeVersion", "0.1.0")
            // App 版本号
            put("appVersion", "1.5.22")
            put("deviceId", DeviceUtils.getUniqueDeviceId())
            // 当前平台 pub
            put(
                "pub",
                PubProvider.getPub()
            )
        }
        val result = successResult(data)
        Log.d("JsApi", "getHostInfo >>> $result.")
        return result
    }

    @JavascriptInterface
    fun create(params: Any, handler: CompletionHandler<Any?>) {
        // Only the presence of createType is checked; valid calls get an empty success.
        val jsObj = params as JSONObject
        val createType = jsObj.optString("createType")
        val args = if (!createType.isNullOrEmpty()) mapOf("createType" to createType)
        else null
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            handler.complete(successResult(JSONObject()))
        }
    }

    @JavascriptInterface
    fun setPageShareInfo(params: Any, handler: CompletionHandler<Any?>) {
        // shareType must be a JSON array, and a missing or non-array value replies 301. An empty
        // array passes and yields an empty list, and elements are read with optString.
        val jsObj = params as JSONObject
        val shareTypes = jsObj.optJSONArray("shareType")
        val args: Map<String, Any?>? = shareTypes?.let { types ->
            mapOf("shareType" to Array(types.length()) { types.optString(it) })
        }
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            handler.complete(shareMoment(args))
        }
    }

    // ---------- Helpers ----------

    @JavascriptInterface
    fun setPageTitle(
        param: Any?,
        handler: CompletionHandler<Any?>,
    ) {
        // The parameter is nullable in the signature, but the cast throws on null; the title must
        // be non-empty.
        val jsObj = param as JSONObject
        val title = jsObj.optString("title")
        val args = if (!title.isNullOrEmpty()) mapOf("title" to title)
        else null
        if (args == null) {
            val data = paramMissingResult()
            Log.d("JsApi", " result2 --- $data")
            handler.complete(data)
            return
        }

        lifecycleOwner.lifecycleScope.launch {
            // postValue delivers the title to observers on the main thread later, so the reply can
            // reach the page before they see it.
            vm.pageTitleLiveData.postValue(args["title"])
            handler.complete(successResult(JSONObject()))
        }
    }

    /**
     * The map must be non-null, because the !! throws otherwise. shareType falls back to an empty
     * array when it is absent or not an Array<String>. The map from setPageShareInfo has no
     * shareBean key, so that path sets shareMomentMessage to null.
     */
    internal fun shareMoment(map: Map<String, Any?>?): JSONObject {
        @Suppress("UNCHECKED_CAST")
        vm.shareType.postValue(map!!["shareType"] as? Array<String> ?: arrayOf())

        vm.shareMomentMessage = map["shareBean"] as? ShareMomentMessage
        return successResult(JSONObject())
    }

    /**
     * Forwards the launcher callback into scanResultFlow; emit is a suspend call, so it runs in a
     * coroutine.
     */
    private fun onScanResult(result: ActivityResult) {
        lifecycleOwner.lifecycleScope.launch {
            scanResultFlow.emit(result)
        }
    }

    // 授权结果：1 表示已授权，0 表示被拒绝
    private class PermissionResultCallback(
        private val cont: Continuation<Int>,
    ) : PermissionUtils.SimpleCallback {
        override fun onGranted() = cont.resume(1)
        override fun onDenied() = cont.resume(0)
    }

}
