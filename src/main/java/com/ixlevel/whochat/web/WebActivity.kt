/*
 * Shows web pages in a stack of DWebViews, opened from a URL in the intent, with a title bar, an
 * optional share button, back handling and file upload. initView builds the first view, registers
 * a JS object on it and loads the URL. When a page opens a new window, onCreateWindow pushes a
 * popup view onto webViewStack and the container, and back presses either go back in history or
 * pop that view. File chooser requests store the page's callback, build a camera or picker intent,
 * wait for camera permission through a suspended coroutine, then start that intent with request
 * code 100. onActivityResult returns the URIs and clears cameraUri and both callbacks.
 */
package com.ixlevel.whochat.web

import util.DensityUtils
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.databinding.ActivityWebBinding
import com.ixlevel.whochat.imlib.util.click
import com.ixlevel.whochat.ui.dialog.ShareDialoog
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.viewmodel.CloudDiskViewModel
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.extensions.setGone
import app.permission2.CAMERA_PERMISSIONS
import app.permission2.showPermissionHintDialog
import app.res2.DrawableIds

import wendu.dsbridge.DWebView
import java.io.File
import java.io.IOException
import java.util.Stack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The class is open, so subclasses can override handleTelUrl, which both web view clients call
 * before loading any URL.
 */
open class WebActivity : BindingActivity<ActivityWebBinding>(ActivityWebBinding::inflate) {

    companion object {

        /**
         * Passing a share bean makes initView add a share button instead of reading appId, title
         * and headShow.
         */
        fun start(context: Context, url: String?, shareBean: ShareMomentMessage) {
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
                putExtra("share_bean", shareBean)
            }
            context.startActivity(intent)
        }

        fun openWeb(
            context: Context, url: String?, appId: String? = null, title: String = ""
        ) {
            Log.d("WebActivity", "openWeb  url: $url")
            if (url.isNullOrEmpty().not()) {
                if (url!!.startsWith("http://") || url.startsWith("https://")) {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("appId", appId)
                    intent.putExtra("title", title)
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, WebActivity::class.java).also {
                        it.putExtra("url", "https://$url")
                        it.putExtra("appId", appId)
                        it.putExtra("title", title)
                    }
                    context.startActivity(intent)
                }
            } else {
                OcegToast.showMessage("网址错误，请检查后重试")
            }
        }

    }

    /**
     * Single-URI callback from openFileChooser. It receives only the first result URI and is
     * nulled after each answer so it is called once.
     */
    private var fileCallback: ValueCallback<Uri>? = null
    /**
     * Multi-URI callback from onShowFileChooser. It gets the whole result array, or null on
     * cancel, denial or a missing handler.
     */
    private var uploadCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set in initView; reading it earlier throws because it is lateinit.
     */
    lateinit var url: String

    // 临时文件路径
    private var cameraUri: Uri? = null

    // 等待权限结果的协程
    private var permissionContinuation: Continuation<Boolean>? = null

    /**
     * Intent title. When it is non-empty, onPageFinished keeps it instead of the document title,
     * but onReceivedTitle and pageTitleLiveData can still replace the text.
     */
    private var pageTitle: String = ""

    // 这些 appId 打开时隐藏标题栏
    private val hiddenToolbarAppIds = listOf("54", "55", "57", "-1")

    /**
     * @suppress
     * On后退事件
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Order matters: the top view's history comes first. If there is no history and only the
        // first view is left, the activity closes; otherwise the top popup is dropped.
        override fun handleOnBackPressed() {
            // The stack is empty when initView finished early for an empty url.
            if (webViewStack.isEmpty()) {
                finish()
                return
            }
            val currentWebView = webViewStack.peek()
            if (currentWebView.canGoBack()) {
                //当前webView可以返回
                currentWebView.goBack()
                refreshToolbarVisibility()
            } else if (webViewStack.size == 1)
            //说明当前展示的第一个webView；webview无法退回；退出activity
                finish()
            else {
                //说明当前应用的基本以退化为新window的webview栈；直接关闭webView
                val top = webViewStack.pop()
                // Each popup was added over the previous view, so detaching it shows the one
                // below.
                binding.webContainer.removeView(top)
                refreshToolbarVisibility()
            }
        }
    }

    /**
     * Shared with JsApi; it holds pageUrl, the share message and the title LiveData used here.
     */
    private val dashboardViewModel: DashboardViewModel by inject()

    /**
     * 权限请求启动器
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

    private val cloudDiskViewModel: CloudDiskViewModel by inject()

    /**
     * The top is the visible view. The first view from initView sits at the bottom, and
     * onCreateWindow pushes each popup above it.
     */
    private val webViewStack = Stack<WebView>()

    /**
     * Any title posted to pageTitleLiveData replaces the toolbar text, including a title given in
     * the intent.
     */
    override fun initObserver() {
        dashboardViewModel.pageTitleLiveData.observe(this) {
            binding.tvTitle.text = it
        }
    }

    /**
     * The url is resolved before the toolbar and web view are set up, so an empty url finishes the
     * activity before any view is created.
     */
    override fun initView() {
        binding.ivBack.click {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.ivClose.click{
            finish()
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // Tries the "url" extra first, then the "url" query parameter of the intent data, then an
        // empty string.
        url = intent.getStringExtra("url") ?: intent.data?.getQueryParameter("url") ?: ""

        Log.d("WebActivity", "url - 1: $url")
        if (url.isEmpty()) {
            finish()
            return
        }
        // With no share bean, the toolbar can be hidden and a fixed title set; with a bean, only
        // the share button is added.
        val shareBean = intent.getParcelableExtra<ShareMomentMessage>("share_bean")
        // 若有分享参数，显示右上和按钮
        if (shareBean == null) {
            // An appId found in hiddenToolbarAppIds hides the toolbar; a missing appId leaves it
            // shown.
            val appId = intent.getStringExtra("appId")
            appId?.apply {
                if (hiddenToolbarAppIds.contains(appId)) {
                    binding.toolbar.setGone()
                }
            }
            val headShow = Uri.parse(url).getQueryParameter("headShow")
            if(headShow =="false"){
                binding.toolbar.setGone()
            }
            pageTitle = intent.getStringExtra("title") ?: ""
            if (pageTitle.isNotEmpty()) {
                binding.tvTitle.text = pageTitle
            }
        } else {
            // The click handler reads the message from the view model when tapped, so it uses the
            // current value and does nothing if that value is null.
            dashboardViewModel.shareMomentMessage = shareBean
            val ivShare = ImageView(this).apply {
                setImageResource(DrawableIds.ic_share)
                layoutParams = FrameLayout.LayoutParams(
                    DensityUtils.dp2px(context, 36),
                    DensityUtils.dp2px(context, 36))
                click {
                    val shareMomentMessage = dashboardViewModel.shareMomentMessage ?: return@click
                    ShareDialoog.show(supportFragmentManager, shareMomentMessage)
                }
            }
            // Index 0 places the share button first in actionContainer.
            binding.actionContainer.addView(ivShare, 0)
        }

        // This is the starting value; onPageStarted in the first view updates it on each
        // navigation.
        dashboardViewModel.pageUrl = url

        window.setFormat(PixelFormat.TRANSLUCENT)

        // 启用 Cookie
        CookieManager.getInstance().setAcceptCookie(true)

        // The JS object is registered under "_ocegIm" before the URL loads, so the first page can
        // call it.
        val webView = DWebView(this).also { view ->
            view.addJavascriptObject(JsApi(this, view, dashboardViewModel), "_ocegIm")
        }.apply {
            // Used only by the first view; popups get PopupWebViewClient, which does not update
            // pageUrl or the title.
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    // 在WebView加载URL之前调用
                    // 可以根据url判断是否要重定向
                    // return true表示处理这个URL，不再加载
                    // return false表示正常加载该URL
                    if (handleTelUrl(view, url)) return true
                    // Any URL other than tel: follows the default loading behaviour.
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    // A null url leaves the last pageUrl in place.
                    url?.let {
                        dashboardViewModel.pageUrl = url
                    }
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    // The document title is shown only when no intent title was given.
                    if (pageTitle.isEmpty()) {
                        binding.tvTitle.text = view.title
                    }
                    refreshToolbarVisibility()
                }
            }
            // This client is shared by every popup, so all views have the same window, title and
            // file chooser handling.
            webChromeClient = object : WebChromeClient() {
                /**
                 * 处理子窗口
                 */
                override fun onCreateWindow(
                    view: WebView?,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message?
                ): Boolean {
                    // Captured so each popup uses this same client, which lets popups open further
                    // popups that stack the same way.
                    val chromeClient = this
                    val newWebView = DWebView(this@WebActivity).apply {
                        webViewClient = PopupWebViewClient(this@WebActivity)
                        webChromeClient = chromeClient
                        settings.javaScriptEnabled = true
                    }

                    binding.webContainer.addView(
                        newWebView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                    // The popup is pushed after being added, so the back handler and
                    // refreshToolbarVisibility treat it as the visible view.
                    webViewStack.push(newWebView)
                    // The new view is handed back through the WebViewTransport in the message, and
                    // sending the message lets the engine load the new window into it. Both steps
                    // are skipped when the message or its obj is null.
                    val transport = resultMsg?.obj as? WebView.WebViewTransport
                    transport?.webView = newWebView
                    if (resultMsg != null && resultMsg.obj != null) {
                        resultMsg.sendToTarget()
                    }
                    // 返回true以允许弹出窗口
                    return true
                }

                override fun onCloseWindow(p0: WebView?) {
                    super.onCloseWindow(p0)
                }

                // A null or empty title is ignored, so the previous text stays.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    if (title.isNullOrEmpty()) {
                        return
                    }
                    binding.tvTitle.text = title
                }

                // Stores the callback, picks a MIME type, uses capture when requested and
                // possible, and otherwise uses a picker that allows several files in
                // MODE_OPEN_MULTIPLE.
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    Log.d("WebActivity", "onShowFileChooser")

                    // 保存文件选择回调
                    uploadCallback = filePathCallback

                    // 解析参数
                    val acceptTypes =
                        fileChooserParams?.acceptTypes ?: arrayOf()
                    // A missing params object means no capture and a single-file picker.
                    val isCaptureEnabled =
                        fileChooserParams?.isCaptureEnabled ?: false

                    val mimeType = resolveAcceptType(acceptTypes)

                    // 构建 Intent，无法拍摄时退回文件选择
                    val intent: Intent = (if (isCaptureEnabled) {
                        // Returns null for types other than image, video or audio, so the elvis
                        // falls back to the file picker.
                        buildCaptureIntent(mimeType)
                    } else {
                        null
                    }) ?: buildFilePickerIntent(
                        mimeType,
                        fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
                    )

                    // 请求权限后再启动 Activity
                    lifecycleScope.launch {
                        // Suspends until onPermissionsResult resumes the continuation, or resumes
                        // at once when no camera is involved.
                        val permissionGranted =
                            suspendCoroutine<Boolean> { continuation ->
                                if (isCaptureEnabled) {
                                    // Only one continuation is held at a time; onPermissionsResult
                                    // resumes whichever was stored last.
                                    permissionContinuation = continuation
                                    // 请求拍摄所需权限
                                    permissionLauncher.launch(CAMERA_PERMISSIONS)
                                } else {
                                    // 不需要权限，直接继续
                                    continuation.resume(true)
                                }
                            }

                        Log.d(
                            "WebActivity",
                            "onShowFileChooser  acceptTypes:$acceptTypes. isCaptureEnabled:$isCaptureEnabled. mimeType$mimeType. isPermissionGranted:$permissionGranted."
                        )
                        // 所有权限请求完成后，启动 Activity
                        if (permissionGranted) {
                            try {
                                // Request code 100 is matched in onActivityResult, which answers
                                // uploadCallback.
                                startActivityForResult(intent, 100)
                            } catch (e: ActivityNotFoundException) {
                                // With no activity to handle the intent, the page gets null so its
                                // chooser is not left waiting.
                                uploadCallback?.onReceiveValue(null)
                                uploadCallback = null
                            }
                        } else {
                            uploadCallback?.onReceiveValue(null)
                            uploadCallback = null
                        }
                    }

                    // True tells the web view that this code will answer filePathCallback.
                    return true
                }

                /**
                 * 文件上传处理
                 * @param filePathCallback 文件选择回调
                 * @param acceptType 接受的文件类型
                 * @param capture 是否使用摄像头
                 */
                override fun openFileChooser(
                    filePathCallback: ValueCallback<Uri>?,
                    acceptType: String?,
                    capture: String?
                ) {
                    // Follows the same flow as onShowFileChooser with a single URI. Capture is
                    // enabled only for capture values "camera" or "environment", and multiple
                    // selection is never allowed.
                    fileCallback = filePathCallback

                    val requestType = acceptType?.let { arrayOf(it) } ?: arrayOf()
                    val isCaptureEnabled =
                        capture != null && (capture == "camera" || capture == "environment")
                    val mimeType = resolveAcceptType(requestType)

                    val intent: Intent = (if (isCaptureEnabled) {
                        buildCaptureIntent(mimeType)
                    } else {
                        null
                    }) ?: buildFilePickerIntent(mimeType, false)

                    // 请求权限后再启动 Activity
                    lifecycleScope.launch {
                        val permissionGranted =
                            suspendCoroutine<Boolean> { continuation ->
                                if (isCaptureEnabled) {
                                    permissionContinuation = continuation
                                    // 请求拍摄所需权限
                                    permissionLauncher.launch(CAMERA_PERMISSIONS)
                                } else {
                                    // 不需要权限，直接继续
                                    continuation.resume(true)
                                }
                            }

                        // 所有权限请求完成后，启动 Activity
                        if (permissionGranted) {
                            try {
                                startActivityForResult(intent, 100)
                            } catch (e: ActivityNotFoundException) {
                                fileCallback?.onReceiveValue(null)
                                fileCallback = null
                            }
                        } else {
                            fileCallback?.onReceiveValue(null)
                            fileCallback = null
                        }
                    }
                }
            }
        }

        // Multiple windows plus scripts that can open windows are needed for onCreateWindow to be
        // called.
        webView.settings.apply {
            setSupportZoom(true)
            setBuiltInZoomControls(true)
            setDisplayZoomControls(false)
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            domStorageEnabled = true // 确保启用 DOM 存储

            javaScriptEnabled = true // 确保启用 JavaScript
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            // Appends an app token and the app version name to the default user agent so pages can
            // detect this container.
            setUserAgent(userAgentString + " OcegIm/0.1.0 (Android " + com.blankj.utilcode.util.AppUtils.getAppVersionName() + ")")
        }

        Log.d("WebActivity", "url:$url")

        webView.loadUrl(url)
        binding.webContainer.addView(
            webView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // The first view goes to the bottom of the stack, so the back handler finishes the
        // activity when it has no history.
        webViewStack.push(webView)
    }




    /**
     * Capture intents with EXTRA_OUTPUT can return RESULT_OK with null data, and then cameraUri is
     * used. Otherwise an OK result with data gives the parsed URIs, falling back to cameraUri. Any
     * other result gives null. Both callbacks are answered and cleared, along with cameraUri, so
     * the next request starts fresh.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            val cameraUris =
                if (resultCode == RESULT_OK && data == null && cameraUri != null) {
                    arrayOf(cameraUri!!)
                } else {
                    if (resultCode == RESULT_OK && data != null) {
                        parseResultUris(data) ?: cameraUri?.let { arrayOf(it) }
                    } else
                        null
                }
            // A single-file request gets the first URI; for example, a three-item clipData result
            // passes only its first item.
            fileCallback?.onReceiveValue(cameraUris?.firstOrNull())
            uploadCallback?.onReceiveValue(cameraUris)
            fileCallback = null
            uploadCallback = null
            cameraUri = null
        }
    }

    /**
     * Each stacked view is detached and destroyed before super.onDestroy, then the stack is
     * cleared.
     */
    override fun onDestroy() {
        webViewStack.forEach {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webViewStack.clear()
        super.onDestroy()
        backPressedCallback.remove()
    }

    /**
     * 有多个 webView 或当前页可后退时显示关闭按钮
     */
    fun refreshToolbarVisibility() {
        // For example, a stack of size 2 shows close; a stack of size 1 shows it only if the top
        // view can go back.
        when {
            webViewStack.size > 1 -> binding.ivClose.visibility = View.VISIBLE

            else -> binding.ivClose.visibility = when {
                !webViewStack.peek().canGoBack() -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    /**
     * A tel: URL is sent to the system through ACTION_VIEW. The method returns true even when no
     * activity handles it, so the web view never loads the URL; other schemes return false.
     */
    open fun handleTelUrl(view: WebView, url: String): Boolean {
        if (url.startsWith("tel:")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w("WebActivity", "no activity for tel url")
            }
            return true
        }
        return false
    }

    /**
     * 处理权限结果
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>) {
        Log.d("WebActivity", "cameraPermissionsLauncher")
        // 检查所有权限是否都已授予
        val allGranted = permissions.entries.all { it.value }

        if (allGranted) {
            // 所有权限都已授予
            permissionContinuation?.resume(true)
        } else {
            // 有权限未授予
            showPermissionHintDialog("当前功能需要拍照权限，请授予权限")
            // After the hint dialog, the waiting chooser resumes with false and answers its
            // callback with null.
            permissionContinuation?.resume(false)
        }
    }

    /**
     * Also sets cameraUri as a side effect, and onActivityResult later uses it as the capture
     * result. Audio recording has no output URI, and unknown types return null.
     */
    private fun buildCaptureIntent(mimeType: String): Intent? = when (mimeType) {
        "image/*" -> {
            cameraUri = createTempFileUri("jpg")
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            }
        }

        "video/*" -> {
            cameraUri = createTempFileUri("mp4")
            Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            }
        }

        "audio/*" -> {
            // Cleared so a URI left from an earlier capture cannot be returned for a recording.
            cameraUri = null // 音频不需要 URI 输出
            Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION)
        }

        else -> null
    }

    private fun buildFilePickerIntent(
        mimeType: String,
        allowMultiple: Boolean
    ) = Intent(Intent.ACTION_GET_CONTENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = mimeType
        if (allowMultiple) {
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
    }

    /**
     * Creates a file such as "temp_<millis>…jpg" in cacheDir and exposes it through the
     * "$packageName.FileProvider" authority, which must match a declared provider. An IOException
     * yields null.
     */
    private fun createTempFileUri(extension: String): Uri? = try {
        val file = File.createTempFile(
            "temp_${System.currentTimeMillis()}",
            ".$extension",
            cacheDir
        )
        FileProvider.getUriForFile(
            this,
            "$packageName.FileProvider",
            file
        )
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }

    /**
     * A single data URI takes priority over clipData. A multi-select result with three clip items
     * gives three URIs, and neither gives null.
     */
    private fun parseResultUris(data: Intent): Array<Uri>? = when {
        data.data != null -> arrayOf(data.data!!)

        data.clipData != null -> {
            val clipData = data.clipData!!
            Array(clipData.itemCount) { i ->
                clipData.getItemAt(i).uri
            }
        }

        else -> null
    }

    // 按顺序取第一个可识别的类型
    private fun resolveAcceptType(acceptTypes: Array<String>): String {
        for (type in acceptTypes) {
            if (type.startsWith("image/")) return "image/*"
            if (type.startsWith("video/")) return "video/*"
            if (type.startsWith("audio/")) return "audio/*"
        }
        return "*/*"
    }
}
