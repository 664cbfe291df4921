/*
 * Tracks homework attachment uploads to object storage and exposes their progress as observable
 * state. uploadFile checks the file size, builds an object key and an attachment record, and
 * appends the entry to uploadFilesState. It then hands the entry to uploadFileData, which starts a
 * multipart upload and keeps the task in uploadTasks. The SDK's progress and completion callbacks
 * find the matching entry by fileName and rewrite its status and percentage. uploadTasks and
 * finishedUploads are shared with those callbacks and are touched only under the uploadTasks lock,
 * and deleteUploadFile cancels a task and drops its entry.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest
import com.garbetra.base.utils.copyToLocalFile
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.imlib.model.UploadStatus
import com.ixlevel.whochat.repository.ClassKitHomeworkRepository
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import com.ixlevel.whochat.ui.uimodel.UploadFileData
import app.session.SessionStore
import app.util4.AppContext
import okio.ByteString.Companion.encodeUtf8
import app.util.FileInfoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

class AttachmentUploadViewModel(private val repository: ClassKitHomeworkRepository) : ViewModel() {
    /**
     * Null until the first file is added. Entries are replaced with copies rather than mutated, so
     * collectors get a new list on every change.
     */
    private val uploadFilesState = MutableStateFlow<List<UploadFileData>?>(null)
    /**
     * Messages for the UI, emitted only when a file is rejected for its size.
     */
    private val uploadEvents = MutableSharedFlow<String>()

    /** 上传任务映射 (fileName -> UploadTask) */
    private val uploadTasks = HashMap<String, OSSAsyncTask<CompleteMultipartUploadResult>>()

    /** Files whose callback ran before their task was put into uploadTasks; guarded by uploadTasks */
    private val finishedUploads = HashSet<String>()

    /**
     * Both completion callbacks call this. If the task is already stored, it is removed. Otherwise
     * the callback reached the lock before uploadFileData did, so the name is remembered and
     * uploadFileData skips storing the finished task.
     */
    private fun finishUploadTask(fileName: String) {
        synchronized(uploadTasks) {
            if (uploadTasks.remove(fileName) == null) finishedUploads.add(fileName)
        }
    }

    /** 获取上传事件流 */
    val uploadEventFlow: SharedFlow<String>
        get() {
            return uploadEvents.asSharedFlow()
        }

    val uploadFilesFlow: StateFlow<List<UploadFileData>?>
        get() {
            return uploadFilesState.asStateFlow()
        }

    /** 是否有正在上传的任务 */
    fun hasActiveUploads(): Boolean {
        // True from the moment a task is stored until its callback or deleteUploadFile removes it.
        // A file that uploadFile is still reading isn't counted yet.
        return synchronized(uploadTasks) { uploadTasks.isNotEmpty() }
    }

    fun uploadFile(
        uri: Uri,
        attachmentType: AttachmentTypeAdapter.AttachmentType
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileInfo = FileInfoUtils.queryFileInfo(AppContext.getAppContext(), uri)
            // Integer division truncates, so a 500.9 MB file gives 500 and is still accepted; only
            // 501 MB and up is rejected.
            val fileSizeMb = fileInfo.size / 1048576L
            if (fileSizeMb > 500L) {
                uploadEvents.emit("文件大小超过500MB")
                return@launch
            }

            val objectName = buildString {
                append("user-file/")
                // Hashing the name together with the current time gives a different key when the
                // same file is picked twice: 32 hex characters, then the extension taken from
                // fileInfo.type.
                append((fileInfo.name + System.currentTimeMillis()).encodeUtf8().md5().hex())
                append(".")
                append(fileInfo.type)
            }

            val attachmentInfo = CoursewareTaskDetailData.AttachmentData(
                null,
                null,
                SessionStore.instance.sessionKey,
                objectName,
                attachmentType.value,
                fileInfo.size.toString(),
                fileInfo.name
            )

            // Size text such as "12.5MB": number followed by the upper-cased unit
            val sizeText = FileInfoUtils.formatFileSize(fileInfo.size.toDouble())?.let { (size, unit) ->
                size + unit.uppercase()
            } ?: ""

            val uploadFileInfo = UploadFileData(
                attachmentInfo,
                uri,
                objectName,
                fileInfo.name,
                sizeText,
            )
            // The entry is added before the upload starts, so it appears in the list even if no
            // OSS client is available and the upload never begins.
            uploadFilesState.update { (it ?: ArrayList()) + uploadFileInfo }

            uploadFileData(uploadFileInfo)
        }
    }

    suspend fun uploadFileData(uploadFileInfo: UploadFileData) {
        val config = ImCoreClient.instance.getOssClientManager()
        // Without a client the method returns quietly: no event is emitted, and the entry keeps
        // whatever status it was created with.
        val ossClient = config.getClient() ?: return
        val request = MultipartUploadRequest<MultipartUploadRequest<*>>(
            SessionStore.instance.sessionKey,
            uploadFileInfo.fileName,
            uploadFileInfo.uri
        ).apply {
            progressCallback =
                OSSProgressCallback { request, currentSize, totalSize ->
                    onUploadProgress(uploadFileInfo, request, currentSize, totalSize)
                }
        }
        // The task is returned only after the upload is queued, so its callbacks can run on
        // another thread before the lock below is taken.
        val uploadTask = ossClient.asyncMultipartUpload(request, UploadCallback(uploadFileInfo))
        synchronized(uploadTasks) {
            // If the callback has already finished this file, its marker is consumed and the task
            // is not stored, so hasActiveUploads doesn't stay true afterwards.
            if (!finishedUploads.remove(uploadFileInfo.fileName)) uploadTasks[uploadFileInfo.fileName] = uploadTask
        }
    }

    /** 删除已经纳入上传队列的文件 */
    fun deleteUploadFile(uploadFileInfo: UploadFileData) {
        viewModelScope.launch {
            synchronized(uploadTasks) {
                // Cancel and remove happen under one lock, so a callback can't slip in between
                // them. If the task finished earlier there is nothing to cancel, and only the list
                // entry is dropped.
                uploadTasks[uploadFileInfo.fileName]?.cancel()
                uploadTasks.remove(uploadFileInfo.fileName)
            }
            uploadFilesState.update {
                // This removal matches on equality of the whole data object, while the callbacks
                // match on fileName alone.
                it?.filter {
                    it != uploadFileInfo
                }
            }
        }
    }

    private fun onUploadProgress(
        uploadFileInfo: UploadFileData,
        request: MultipartUploadRequest<*>?,
        currentSize: Long,
        totalSize: Long
    ) {
        uploadFilesState.update {
            it?.map {
                if (it.fileName == uploadFileInfo.fileName) {
                    // Float division gives the fraction; for example, 5 MB of 20 MB sent yields
                    // 0.25. Every progress tick also sets the status to UPLOADING.
                    it.copy(
                        uploadStatus = UploadStatus.UPLOADING,
                        uploadPercentage = currentSize.toFloat() / totalSize
                    )
                } else {
                    it
                }
            }
        }
    }

    /**
     * Each instance is bound to one file. It is inner so it can write the view model's state and
     * task map.
     */
    inner class UploadCallback(private val data: UploadFileData) :
        OSSCompletedCallback<MultipartUploadRequest<*>, CompleteMultipartUploadResult> {
        override fun onFailure(
            request: MultipartUploadRequest<*>?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            onUploadError(request, clientException, serviceException)
        }

        override fun onSuccess(
            request: MultipartUploadRequest<*>?,
            result: CompleteMultipartUploadResult
        ) {
            onUploadSuccess(request, result)
        }

        private fun onUploadError(
            request: MultipartUploadRequest<*>?,
            clientException: ClientException?,
            serviceException: ServiceException?
        ) {
            // The exceptions are not reported anywhere; the entry is only reset to not uploaded
            // with zero progress.
            finishUploadTask(data.fileName)
            uploadFilesState.update {
                it?.map {
                    if (it.fileName == data.fileName) {
                        it.copy(uploadStatus = UploadStatus.UN_UPLOAD, uploadPercentage = 0f)
                    } else {
                        it
                    }
                }
            }
        }

        private fun onUploadSuccess(
            request: MultipartUploadRequest<*>?,
            result: CompleteMultipartUploadResult
        ) {
            finishUploadTask(data.fileName)
            // Copies the picked file to the path DownloadManager gives for that bucket and file
            // name. Any failure, including a null name hitting !!, is swallowed, and the entry is
            // still marked successful.
            runCatching {
                val localPath =
                    DownloadManager.getLocalPath(data.attachmentData!!.bucketName!!, data.attachmentData!!.fileName!!)
                data.uri.copyToLocalFile(
                    AppContext.getAppContext(),
                    File(localPath)
                )
            }
            uploadFilesState.update {
                it?.map {
                    if (it.fileName == data.fileName) {
                        it.copy(uploadStatus = UploadStatus.UPLOAD_SUCCESS, uploadPercentage = 1f)
                    } else {
                        it
                    }
                }
            }
        }
    }

}
