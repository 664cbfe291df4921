/*
 * Describes one file chosen for upload, pairing its content Uri and display strings with its
 * upload status and progress.
 */
package com.ixlevel.whochat.ui.uimodel

import android.net.Uri
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.imlib.model.UploadStatus

/**
 * A new entry starts as UN_UPLOAD at 0f progress, and attachmentData may be null.
 */
data class UploadFileData(
    val attachmentData: CoursewareTaskDetailData.AttachmentData?,
    val uri: Uri,
    val fileName: String,
    val displayFileName: String,
    val displayFileSize: String,
    val uploadStatus: UploadStatus = UploadStatus.UN_UPLOAD,
    val uploadPercentage: Float = 0f
)
