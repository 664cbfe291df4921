/*
 * Keeps the resumable OSS downloads that are running, keyed by "bucket/objectKey", and maps them
 * to local files under the app's courseware folder. A caller gets a DownloadRequest from
 * createRequest, adds callbacks and calls download(). That builds a DownloadFuture, stores it in
 * futureMap and runs it on an IO coroutine. DownloadCallback reports the end back to the future,
 * whose callbacks are posted to the main thread. pause cancels and removes an entry, and
 * resumeFileState combines the files on disk with futureMap to report a FileStatus and a byte
 * count.
 */
package com.ixlevel.whochat.imkit.download

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableDownloadRequest
import com.alibaba.sdk.android.oss.model.ResumableDownloadResult
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.FileStatus
import com.dylanc.longan.application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

private const val TAG = "DownloadManager"

object DownloadManager {
    /** 任务列表 */
    private val futureMap: ConcurrentHashMap<String, DownloadFuture> = ConcurrentHashMap()

    /**
     * 下载请求
     *
     * @param bucketName 桶名称
     * @param objectKey 文件标识名称
     * @param downloadToFilePath 下载到本地路径
     */
    class DownloadRequest constructor(
        private val bucketName: String,
        private val objectKey: String,
        private val downloadToFilePath: String
    ) {
        /** 成功回调 */
        private val successCallbacks = LinkedHashSet<() -> Unit>()

        /** 进度回调 */
        private val progressCallbacks = LinkedHashSet<(current: Long, total: Long) -> Unit>()

        /** 失败回调 */
        private val failureCallbacks = LinkedHashSet<() -> Unit>()

        /** 其他存贮 */
        private val extraCallbacks = LinkedHashSet<Any>()

        /** 下载任务 */
        private var future: DownloadFuture? = null

        // Null arguments are skipped. A set ignores a second add of the same function instance and
        // invokes its callbacks in insertion order. Returning this lets calls be chained before
        // download().
        fun addCallbacks(
            onSuccess: (() -> Unit)? = null,
            onProgress: ((current: Long, total: Long) -> Unit)? = null,
            onFailure: (() -> Unit)? = null
        ): DownloadRequest {
            onSuccess?.let(successCallbacks::add)
            onProgress?.let(progressCallbacks::add)
            onFailure?.let(failureCallbacks::add)
            return this
        }

        // Builds the future once and reuses it on later calls. Its lambdas iterate the sets only
        // when fired, so callbacks added after download() still run. Each call stores the future
        // under "bucket/objectKey" again and executes it.
        fun download() {
            if (future == null) {
                future = DownloadFuture(
                    bucketName,
                    objectKey,
                    downloadToFilePath,
                    { successCallbacks.forEach { it.invoke() } },
                    { current: Long, total: Long ->
                        progressCallbacks.forEach {
                            it.invoke(
                                current,
                                total
                            )
                        }
                    },
                    { failureCallbacks.forEach { it.invoke() } }
                )
            }
            // 缓存下载任务
            futureMap["$bucketName/$objectKey"] = future!!
            future?.execute()
        }
    }

    /**
     * 下载任务Future
     *
     * @param bucketName 桶名称，文件夹名称
     * @param objectKey 文件标识名称
     * @param downloadToFilePath 下载到本地路径
     * @param onSuccess 成功回调
     * @param onProgress 进度回调
     * @param onFailure 失败回调
     */
    class DownloadFuture constructor(
        val bucketName: String,
        val objectKey: String,
        private val downloadToFilePath: String,
        val onSuccess: () -> Unit,
        private val onProgress: (current: Long, total: Long) -> Unit,
        val onFailure: () -> Unit
    ) {
        /** 异步下载任务 */
        private var task: OSSAsyncTask<ResumableDownloadResult>? = null

        /** 检查点文件路径 */
        val checkPointFilePath: String = "$downloadToFilePath.dcp"

        /** 协同程序 Job */
        private var job: Job? = null

        /** 主线程Handler */
        val handler = Handler(Looper.getMainLooper())

        /** 创建断点下载任务 */
        private suspend fun buildTask() =
            // 创建断点下载请求，参数中给出key的上传并保存到的本地路径
            ResumableDownloadRequest(bucketName, objectKey, downloadToFilePath).run {
                // The run block returns the async task from its last expression. When getClient()
                // gives no client it returns null, so execute() reads a null result and no
                // callback fires.
                partSize = 1024 * 256L; // 分段大小 256K
                enableCheckPoint = true; // 开启断点下载
                // The SDK keeps resume state at the download path plus ".dcp".
                // DownloadCallback.onSuccess deletes that file, and resumeFileState checks whether
                // it exists.
                checkPointFilePath = this@DownloadFuture.checkPointFilePath
                // 下载进度回调
                progressListener = OSSProgressCallback<ResumableDownloadRequest> { _, currentSize, totalSize ->
                    Log.d(TAG, "onProgress -- currentSize:$currentSize. totalSize:$totalSize.");
                    // Progress is reported off the main thread, and posting moves the caller's
                    // progress callbacks onto the main looper.
                    handler.post { onProgress(currentSize, totalSize) }
                }
                // 通过OSSClient的asyncResumableDownload接口启动异步断点下载
                ImCoreClient
                    .instance
                    .getOssClientManager()
                    .getClient()
                    ?.asyncResumableDownload(this, DownloadCallback(this@DownloadFuture))
            }

        /** 初始化依赖的目录 */
        init {
            // 保证文件父目录是存在的
            val lastSlash = downloadToFilePath.lastIndexOf("/");
            // Only a path containing a slash gets its parent created. For "a/b/file.pdf" the
            // prefix is "a/b".
            if (lastSlash != -1) {
                val prefix = downloadToFilePath.substring(0, lastSlash)
                File(prefix).let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
                File(checkPointFilePath).let {
                    if (!it.exists()) {
                        it.mkdirs()
                    }
                }
            }
        }

        /** 执行下载任务 */
        fun execute() {
            Log.d(TAG, "执行下载任务 downloadToFilePath ${downloadToFilePath}.");
            // The job is created lazily, so it is assigned to job before its body can run. The
            // finally block compares against that value to tell whether this run is still the
            // current one.
            job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
                try {
                    task = buildTask();
                    // 等待结果
                    val result = task?.result as? ResumableDownloadResult;
                    Log.d(TAG, "result: " + (result?.metadata != null));
                } catch (e: Exception) {
                    e.printStackTrace();
                } finally {
                    Log.d(TAG, "execute --- finally");
                    // This runs on every outcome, including exceptions and cancellation, so the
                    // key stops counting as DOWNLOADING, unless a newer run has taken over.
                    if (job == null || job === coroutineContext[Job]) {
                        // The two-argument remove drops the key only while it still maps to this
                        // future, so a newer future stored under the same key is kept.
                        futureMap.remove("$bucketName/$objectKey", this@DownloadFuture)
                        job = null
                    }
                }
            }
            // Cancels any SDK task left from an earlier execute() on this future before the new
            // job starts.
            task?.cancel()
            job?.start()
        }

        /** 取消下载任务 */
        fun cancel() {
            Log.d(TAG, "取消下载任务 -- downloadToFilePath:${downloadToFilePath}")
            task?.cancel()
            task = null
            // Clearing job lets the coroutine's finally block find null and remove the map entry
            // once the cancellation reaches it.
            job?.cancel()
            job = null
        }
    }

    /**
     * 获取文件夹路径
     * @param folderName 文件夹名称
     * @param bucketName 桶名称
     */
    fun getDirectory(folderName: String, bucketName: String): File {
        // Appends each non-empty name under filesDir, so getDirectory("", "courseware") yields
        // filesDir/courseware. Any missing directories are created.
        val file = application
            .filesDir
            .absolutePath
            .let { StringBuilder(it) }
            .let {
                if (folderName.isNotEmpty()) {
                    it.append(File.separator)
                        .append(folderName)
                }
                if (bucketName.isNotEmpty()) {
                    it.append(File.separator)
                        .append(bucketName)
                }
                it.toString()
            }
            .let { File(it) }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * 获取本地文件访问路径
     * @param bucketName 桶名称
     * @param fileName 文件名称
     */
    fun getLocalPath(bucketName: String, fileName: String): String =
        getDirectory("", "courseware").let {
            // For bucket "b" and file "x.pdf" this gives filesDir/courseware/b/x.pdf.
            val path = "${it.absolutePath}${File.separator}${bucketName}${File.separator}${fileName}"
            val base = it.canonicalPath + File.separator
            // Canonicalizing resolves ".." segments and links. A name like "../../x" therefore
            // lands outside base, and require throws IllegalArgumentException instead of returning
            // the path.
            require(File(path).canonicalPath.startsWith(base)) {
                "Local path is outside the download directory: $path"
            }
            path
        }

    /**
     * 暂停下载任务
     * @param bucketName 桶名称
     * @param objectKey 文件标识名称
     */
    fun pause(bucketName: String, objectKey: String) {
        Log.d(
            TAG,
            "pause -- bucketName:${bucketName}. objectKey:${objectKey}. futureMap:${futureMap["$bucketName/$objectKey"] != null}"
        )
        // An unknown key does nothing. Otherwise the SDK task and coroutine stop and the entry is
        // removed at once, so resumeFileState reports DOWNLOAD_PAUSE while the checkpoint file
        // remains.
        futureMap["$bucketName/$objectKey"]
            ?.let {
                it.cancel()
                futureMap.remove("$bucketName/${objectKey}")
            }
    }

    /** 创建下载请求 */
    fun createRequest(bucketName: String, objectKey: String) =
        DownloadRequest(bucketName, objectKey, getLocalPath(bucketName, objectKey))

    /**
     * 恢复文件状态
     * @param bucketName 桶名称
     * @param objectKey 文件标识名称
     * @return Pair<FileStatus, Long>
     */
    fun resumeFileState(bucketName: String?, objectKey: String?): Pair<FileStatus, Long> {
        // 参数预判断
        if (bucketName == null || objectKey == null) {
            return Pair(FileStatus.UN_DOWNLOAD, 0)
        }
        // 生成文件本地路径
        val downloadFilePath = getLocalPath(bucketName, objectKey)
        Log.d(TAG, "resumeFileState -- downloadFilePath:${downloadFilePath}")
        // 下载成功文件
        val downloadSuccessFile = File(downloadFilePath)
        // The finished file is checked first, so it wins over any checkpoint, and the Long is its
        // length in bytes.
        if (downloadSuccessFile.exists()) {
            return Pair(FileStatus.DOWNLOAD_SUCCESS, downloadSuccessFile.length())
        }
        // 断点下载文件
        val checkpointFile = File("${downloadFilePath}.dcp")
        if (checkpointFile.exists()) {
            // When only a checkpoint exists, the map decides: a stored future means DOWNLOADING,
            // otherwise DOWNLOAD_PAUSE. The size returned is the checkpoint file's own length.
            return if (futureMap.containsKey("$bucketName/$objectKey")) {
                Pair(FileStatus.DOWNLOADING, checkpointFile.length())
            } else {
                Pair(FileStatus.DOWNLOAD_PAUSE, checkpointFile.length())
            }
        }
        return Pair(FileStatus.UN_DOWNLOAD, 0)
    }
}
