/*
 * Lets callers upload local files or URIs to object storage, download objects to a local path, and
 * presign object URLs, all from coroutines. Each suspend method first asks ImCoreClient for a
 * storage client and gives up with null, false or an empty string when none is available.
 * Otherwise it hands the SDK's asynchronous call one of the nested callback classes, which bridges
 * the result back through suspendCancellableCoroutine. Everything goes through one shared instance
 * from getInstance, and file uploads read their bucket from the key-value store.
 */
package com.ixlevel.whochat.network.oss

import android.content.Context
import android.net.Uri
import android.util.Log
import app.storage.KeyValueStore
import app.util4.uploadFile
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garbetra.imcore.ImCoreClient
import data.network.api.AuthApi
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import org.koin.java.KoinJavaComponent
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume

class OSS {
    private val service : Lazy<AuthApi> = KoinJavaComponent.inject(AuthApi::class.java)
    private val prefsLazy : Lazy<KeyValueStore> = KoinJavaComponent.inject(KeyValueStore::class.java)
    val prefs get() = prefsLazy.value

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val mutex = Mutex()
    private val counter = AtomicInteger(0)
    /**
     * Seeded from the stored "s_ok" flag, defaulting to false, so the key-value store is resolved
     * as soon as the singleton is built.
     */
    private var serverOk = AtomicBoolean(prefs.getBoolean("s_ok", false))
    private  var context : Context? = null

    companion object {

        /**
         * SYNCHRONIZED mode makes concurrent first calls to getInstance construct a single OSS
         * object.
         */
        private val instanceLazy : Lazy<OSS> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            OSS()
        }

        fun getInstance() : OSS {
            return instanceLazy.value
        }
    }

    /**
     * On success it logs the request and result details, then resumes with the pair. On failure it
     * logs any service error fields and resumes with null, so callers tell success from failure by
     * checking for null.
     */
    class UploadImageCallback(private val cont : CancellableContinuation<kotlin.Pair<PutObjectRequest?, PutObjectResult?>?>) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            Log.d("WebSocketService","upload oss Image Message UploadSuccess")
            Log.d("WebSocketService","upload oss request.uploadFilePath:" + request?.uploadFilePath)
            Log.d("WebSocketService","upload oss request.uploadUri:" + request?.uploadUri)
            Log.d("WebSocketService","upload oss request.callbackParam:" + request?.callbackParam)
            Log.d("WebSocketService","upload oss request.callbackVars:" + request?.callbackVars)
            Log.d("WebSocketService","upload oss result.eTag:" + result?.eTag)
            Log.d("WebSocketService","upload oss result.serverCallbackReturnBody:" + result?.serverCallbackReturnBody)
            cont.resume(Pair(request, result))
        }
        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            clientException?.printStackTrace()
            if (serviceException != null) {
                Log.e("WebsocketService", "ErrorCode: " + serviceException.errorCode)
                Log.e("WebsocketService", "RequestId: " + serviceException.requestId)
                Log.e("WebsocketService", "HostId: " + serviceException.hostId)
                Log.e("WebsocketService", "RawMessage: " + serviceException.rawMessage)
            }
            cont.resume(null)
        }
    }

    /**
     * Same success/null contract as UploadImageCallback, but without the detailed logging.
     */
    class UploadCallback(private val cont : CancellableContinuation<kotlin.Pair<PutObjectRequest?, PutObjectResult?>?>) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            cont.resume(Pair(request, result))
        }
        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            clientException?.printStackTrace()
            cont.resume(null)
        }
    }

    /**
     * Buffers the whole object in memory, sized by its reported content length, before writing any
     * byte to path. The continuation gets true only after that write succeeds.
     */
    class DownloadCallback(private val path: String?, private val cont : CancellableContinuation<Boolean>) : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
        override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult) {
            val length = result.contentLength
            // A zero or negative reported length resumes with false, and no file is created.
            if (length > 0) {
                val buffer = ByteArray(length.toInt())
                var offset = 0
                while (offset < length) {
                    try {
                        // A read may return fewer bytes than asked, so the offset advances by each
                        // count. For example, a 1000-byte object read as 600 and then 400 fills
                        // the buffer in two passes.
                        val readCount = result.objectContent.read(buffer, offset, length.toInt()-offset)
                        // Stream ended before the announced length
                        if (readCount == -1) {
                            break;
                        } else {
                            offset += readCount
                        }
                    } catch (e: Exception) {
                        // On a read error the stream is closed and the continuation gets false.
                        // The return keeps the code from falling through to the file write.
                        OSSLog.logInfo(e.toString())
                        runCatching { result.objectContent.close() }
                        cont.resume(false)
                        return
                    }
                }
                runCatching { result.objectContent.close() }
                try {
                    // FileOutputStream replaces any existing file at path, and use closes it even
                    // if the write throws.
                    val out = FileOutputStream(path)
                    out.use { it.write(buffer) }
                    cont.resume(true)
                } catch (e: Exception) {
                    cont.resume(false)
                    OSSLog.logInfo(e.toString())
                }
            } else {
                runCatching { result.objectContent.close() }
                cont.resume(false)
            }
        }

        override fun onFailure(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            // Every failure, whether from the client or the service, becomes a plain false.
            cont.resume(false)
        }
    }

    /**
     * Bucket comes from the stored "s_bk" value and is empty when unset. Returns null when no
     * client exists or the upload fails; otherwise returns the request/result pair from
     * UploadImageCallback.
     */
    suspend fun asyncUploadFile(objKey: String, path: String, callback : OSSProgressCallback<PutObjectRequest>? = null): Pair<PutObjectRequest?, PutObjectResult?>? {
        val client = ImCoreClient.instance.getOssClientManager().getClient() ?: return null
        Log.d("WebSocketService", "upload oss objkey:" + objKey)
        Log.d("WebSocketService", "upload oss path:" + path)
        val bk = prefs.getString("s_bk", "") ?: ""
        Log.d("WebSocketService", "upload oss bucket:" + bk)
        val res : Pair<PutObjectRequest?, PutObjectResult?>? = suspendCancellableCoroutine { cont ->
            uploadFile(client, bk, objKey, path, callback, UploadImageCallback(cont))
        }
        return res
    }

    suspend fun asyncUploadUri(bk : String?, objectKey : String?, uri: Uri?, callback : OSSProgressCallback<PutObjectRequest?>? = null): Pair<PutObjectRequest?, PutObjectResult?>? {
        val client = ImCoreClient.instance.getOssClientManager().getClient() ?: return null
        // The caller supplies the bucket here, unlike asyncUploadFile.
        val put = PutObjectRequest(bk, objectKey, uri)
        val metadata = ObjectMetadata()
        // Headers mark the uploaded object as private and place it in the Standard storage class.
        metadata.setHeader("x-oss-object-acl", "private")
        metadata.setHeader("x-oss-storage-class", "Standard")
        put.metadata = metadata
        put.progressCallback = callback
        val res : Pair<PutObjectRequest?, PutObjectResult?>? = suspendCancellableCoroutine { cont ->
            client.asyncPutObject(put, UploadCallback(cont))
        }
        return res
    }

    /**
     * Returns true only when a client exists, the object has a positive length, and its bytes were
     * written to path.
     */
    suspend fun downloadOssFile(bucketName: String?, objectKey: String?, path: String?, callback : (() -> Unit)? = null) : Boolean {
        val client = ImCoreClient.instance.getOssClientManager().getClient() ?: return false
        val result : Boolean = suspendCancellableCoroutine { cont ->
            client.asyncGetObject(GetObjectRequest(bucketName, objectKey), DownloadCallback(path, cont))
        }
        return result
    }

    /**
     * Signs a URL that stays valid for the given number of seconds. The default of 43200 seconds
     * is 12 hours. Returns an empty string when no client is available.
     */
    suspend fun getUrl(bucketName: String?, objectKey: String?, seconds : Long = 43200) : String {
        val ossManager = ImCoreClient.instance.getOssClientManager()
        val client = ossManager.getClient() ?: return ""
        val url = client.presignConstrainedObjectURL(bucketName, objectKey, seconds)
        return url
    }

    /**
     * The singleton keeps this reference for as long as the instance lives.
     */
    fun setContext(context: Context) {
        this@OSS.context = context
    }
}
