/*
 * Uploads files to Alibaba Cloud OSS and signs object URLs, using temporary STS credentials kept
 * in multi-process MMKV. getClient is the entry point: under a mutex it checks the stored expiry,
 * refreshes the credentials through updateSTSToken when needed, and builds or reuses the single
 * cached OSSClient. The upload methods take that client and wrap the SDK's callback-based puts in
 * suspendCancellableCoroutine, so callers can suspend until the upload finishes. They resume with
 * a result or with null and do not throw on upload failure.
 */
package com.garbetra.imcore.oss

import android.content.Context
import android.net.Uri
import android.util.Log
import app.util4.AppContext
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.util.LogUtils
import org.koin.java.KoinJavaComponent.inject
import app.im.dao.UserDao2
import app.session.SessionStore

/**
 * A process-wide singleton reached through getInstance; the private constructor stops other
 * instances from being made.
 */
class OssClientManager private constructor() {

    /**
     * Cached client shared by getClient and getUrl; getClient replaces it whenever credentials are
     * refreshed.
     */
    private var client: OSSClient? = null

    /**
     * Opened in multi-process mode, so the stored credential keys and expiry are shared with other
     * processes of the app that use the default MMKV instance.
     */
    private val kv: MMKV = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
    private val coroutineScope: CoroutineScope by inject(CoroutineScope::class.java)

    /**
     * Serializes getClient so that concurrent callers do not refresh the token or build clients at
     * the same time.
     */
    private val mutex = Mutex()

    companion object {
        private val instance: Lazy<OssClientManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            OssClientManager()
        }

        fun getInstance(): OssClientManager = instance.value
    }

    /**
     * Only logs; no client is built here, since getClient creates it on first use.
     */
    fun initOss(context: Context) {
        LogUtils.debug("initOSS")
    }


    /**
     * Reports the token as overdue one minute before it really expires, so a refresh happens
     * before an in-flight request could fail. For example, an expiry 30 000 ms away gives 30 000
     * <= 60 000, which is true. A missing or unparsable expiry parses to 0, so the difference is
     * negative and the result is also true.
     */
    fun isOverdue(): Boolean {
        val overTime = parseIsoDateToMillis(kv.getString("s_extm", ""))
        val now = System.currentTimeMillis()
        val isOverdue = overTime - now
        val diffTime = 1 * 60 * 1000 // 60s
        return isOverdue <= diffTime
    }

    /**
     * A strict check with no safety margin: true when no expiry is stored or when the expiry time
     * is at or before now.
     */
    fun isOssOverdue(): Boolean {
        val tm = kv.getString("s_extm", "")
        if (tm.isNullOrEmpty()) {
            return true
        }
        val overTime = parseIsoDateToMillis(tm)
        val now = System.currentTimeMillis()
        val isOverdue = overTime <= now
        return isOverdue
    }

    /**
     * Expects a UTC timestamp with a literal trailing Z and no fractional seconds. A null, empty
     * or differently formatted string throws inside parse and yields 0, which both expiry checks
     * treat as already expired. A new formatter is made per call, so no SimpleDateFormat instance
     * is shared between threads.
     */
    fun parseIsoDateToMillis(isoDate: String?): Long {
        // 定义时间格式
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // 将字符串解析为 Date 对象，并返回毫秒时间戳
            val date = formatter.parse(isoDate)
            date?.time ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Returns false without touching storage when there is no logged-in user or the repository
     * returns null. On success it overwrites every credential key and the expiry, so getClient can
     * rebuild the client from storage alone.
     */
    suspend fun updateSTSToken(): Boolean {
        LogUtils.debug("updateSTSToken")
        val userId = SessionStore.instance.getUserId()
        val data = if (userId.isEmpty()) {
            null
        } else {
            // The credential record comes from the value returned by deleteUserById on the
            // injected UserDao2.
            getStsRepository().deleteUserById(userId)
        }
        return data?.let {
            // 保存 accessKeyId、secretKeyId、token、endpoint 等信息
            kv.encode("s_aid", it.accessKeyId)
            kv.encode("s_ep", it.endpoint)
            kv.encode("s_ascr", it.accessKeySecret)
            kv.encode("s_scrtok", it.securityToken)
            kv.encode("s_bk", it.bucketConf.imBucket.bucket)

            // The expiry is read back by isOverdue and isOssOverdue through parseIsoDateToMillis,
            // so it must keep that timestamp format.
            kv.encode("s_extm", it.expireDate)
            kv.encode("s_ok", true)
            true
        } ?: false
    }

    fun getStsRepository(): UserDao2 {
        return stsRepository.value
    }

    /**
     * Resolved through Koin on first access to getStsRepository, not when the singleton is built.
     */
    private val stsRepository: Lazy<UserDao2> = inject(UserDao2::class.java)

    private val counter = AtomicInteger(0)

    /**
     * Suspends until the SDK calls back. It resumes with the request and result on success and
     * with null on any client or service failure, so callers must check for null rather than catch
     * exceptions.
     */
    suspend fun uploadFileByPath(
        client: OSSClient,
        bucketName: String,
        objectKey: String,
        filePath: String,
        callback: OSSProgressCallback<PutObjectRequest>? = null,
    ): Pair<PutObjectRequest?, PutObjectResult?>? =
        suspendCancellableCoroutine { cont ->
            LogUtils.debug("upload oss objkey:${objectKey}. path:${filePath}.")
            configureAndPutObject(
                client,
                PutObjectRequest(bucketName, objectKey, filePath),
                callback,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        cont.resume(Pair(request, result))
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        LogUtils.debug("asyncUploadFile onFailure. request:${request}. clientException:${clientException}. serviceException:${serviceException}.")
                        clientException?.printStackTrace()
                        cont.resume(null)
                    }
                }
            )
        }

    /**
     * Same contract as uploadFileByPath, but reads the content from a content Uri. Failures are
     * not logged here beyond the client exception's stack trace.
     */
    suspend fun uploadFileByUri(
        client: OSSClient,
        bucketName: String,
        objectKey: String,
        uri: Uri,
        callback: OSSProgressCallback<PutObjectRequest>? = null,
    ): Pair<PutObjectRequest?, PutObjectResult?>? =
        suspendCancellableCoroutine { cont ->
            LogUtils.debug("upload oss objkey:${objectKey}. uri:${uri}.")
            configureAndPutObject(
                client,
                PutObjectRequest(bucketName, objectKey, uri),
                callback,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                        cont.resume(Pair(request, result))
                    }

                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        clientException?.printStackTrace()
                        cont.resume(null)
                    }
                }
            )
        }

    /**
     * Runs on the IO dispatcher because waitUntilFinished blocks the calling thread until the
     * multipart task ends. The coroutine is resumed from the SDK callback with the completed
     * result, or with null on failure.
     */
    suspend fun asyncMultipartUpload(
        client: OSSClient,
        bucketName: String,
        objectKey: String,
        uri: Uri,
        progressCallback: OSSProgressCallback<MultipartUploadRequest<*>>?
    ): CompleteMultipartUploadResult? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->
                val request = MultipartUploadRequest<MultipartUploadRequest<*>>(bucketName, objectKey, uri)
                request.progressCallback = progressCallback
                val task =
                    client.asyncMultipartUpload(request, object : OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {
                        override fun onSuccess(request: MultipartUploadRequest<*>?, result: CompleteMultipartUploadResult) {
                            Log.d("OSS", "upload oss Multipart success. ${result.serverCallbackReturnBody}")
                            cont.resume(result) // 继续协程
                        }

                        override fun onFailure(request: MultipartUploadRequest<*>?, clientException: ClientException?, serviceException: ServiceException?) {
                            Log.e("OSS", "upload oss Multipart Failure. ${serviceException?.rawMessage}")
                            cont.resume(null)
                        }
                    })

                // By the time this returns, the callback has already run and resumed the
                // continuation.
                task.waitUntilFinished()
            }
        }
    }

    /**
     * Every single-part upload goes through here, so all of them get the same headers. The put is
     * asynchronous, and the completion callback runs on an SDK thread.
     */
    fun configureAndPutObject(
        client: OSSClient,
        request: PutObjectRequest,
        progressCallback: OSSProgressCallback<PutObjectRequest>?,
        callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>
    ) {
        val metadata = ObjectMetadata().apply {
            setHeader("x-oss-object-acl", "private")           // 设置访问权限：私有
            setHeader("x-oss-storage-class", "Standard")       // 设置存储类型：标准存储
        }
        // Assigns fresh metadata, replacing any metadata already set on the request.
        request.metadata = metadata

        request.progressCallback = progressCallback
        client.asyncPutObject(request, callback)
    }

    /**
     * Has three outcomes. If the token is overdue, it refreshes and builds a new client. If the
     * token is still valid and a client is cached, it reuses that client. If the token is valid
     * but no client exists yet, it builds one from the stored credentials. It returns null when
     * the refresh fails or any stored credential is missing.
     */
    suspend fun getClient(context: Context = AppContext.getAppContext()): OSSClient? {
        mutex.withLock {
                Log.d("OssClientManager", "expTime:${kv.getString("s_extm", "")}")
                Log.d("OssClientManager", "isOverdue:${isOverdue()}")
                Log.d("OssClientManager", "isOssOverdue:${isOssOverdue()}")
                // This is checked before the cached client, so a cached client is discarded and
                // rebuilt once the token is within a minute of expiry.
                if (isOverdue()) {
                    // sts 令牌过期
                    val result = updateSTSToken()
                    LogUtils.debug("updateSTSToken:$result")
                    if (result){
                        val accessKeyId = kv.decodeString("s_aid")
                        val endpoint = kv.decodeString("s_ep")
                        val accessKeySecret = kv.decodeString("s_ascr")
                        val securityToken = kv.decodeString("s_scrtok")

                        if (!accessKeyId.isNullOrEmpty() && !endpoint.isNullOrEmpty() && !accessKeySecret.isNullOrEmpty() && !securityToken.isNullOrEmpty()) {
                            val credentialProvider: OSSCredentialProvider =
                                OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

                            // This branch uses AppContext's application context rather than the
                            // context argument; the cold-start branch below uses the argument.
                            client = OSSClient(
                                AppContext.getAppContext().applicationContext,
                                endpoint,
                                credentialProvider,
                            )
                            return client
                        }else {
                            // A non-empty secret or token is logged as ***, and only an empty or
                            // null value is printed as is.
                            LogUtils.error("init oss ERROR. accId:$accessKeyId. endPt:$endpoint. accSc:${if (accessKeySecret.isNullOrEmpty()) accessKeySecret else "***"}. secToken:${if (securityToken.isNullOrEmpty()) securityToken else "***"}.")
                            return null
                        }
                    }else {
                        LogUtils.error("init oss ERROR. updateSTSToken error.")
                        return null
                    }
                } else if (client != null) {
                    // sts 令牌未过期
                    return client
                }else {
                    // This reached only when the token is still valid but nothing is cached, such
                    // as after the process restarts with stored credentials from an earlier
                    // refresh.
                    val accessKeyId = kv.decodeString("s_aid")
                    val endpoint = kv.decodeString("s_ep")
                    val accessKeySecret = kv.decodeString("s_ascr")
                    val securityToken = kv.decodeString("s_scrtok")
                    if (!accessKeyId.isNullOrEmpty() && !endpoint.isNullOrEmpty() && !accessKeySecret.isNullOrEmpty() && !securityToken.isNullOrEmpty()) {
                        val credentialProvider: OSSCredentialProvider =
                            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

                        client = OSSClient(
                            context.applicationContext,
                            endpoint,
                            credentialProvider,
                        )
                    }else {
                        LogUtils.error("init oss ERROR. accId:$accessKeyId. endPt:$endpoint. accSc:${if (accessKeySecret.isNullOrEmpty()) accessKeySecret else "***"}. secToken:${if (securityToken.isNullOrEmpty()) securityToken else "***"}.")
                        return null
                    }
                }

                return client
        }
    }

    /**
     * Uses whatever client is cached, without checking expiry or refreshing it. It returns an
     * empty string if getClient has not yet built a client.
     */
    fun getUrl(bucketName: String, objectKey: String, expireSeconds: Long): String {
        LogUtils.debug("getUrl  client:"+client+ ".")
        return client?.presignConstrainedObjectURL(
            bucketName, objectKey, expireSeconds
        ) ?: ""
    }

    /**
     * Goes through getClient, so the signature uses refreshed credentials when needed. The default
     * lifetime is 12 × 60 × 60 = 43 200 seconds. It returns an empty string when no client can be
     * built.
     */
    suspend fun getUrlSuspend(bucketName: String, objectKey: String, expireSeconds: Long = 12 * 60 * 60): String {
        return getClient()?.presignConstrainedObjectURL(
            bucketName, objectKey, expireSeconds
        ) ?: ""

    }
}
