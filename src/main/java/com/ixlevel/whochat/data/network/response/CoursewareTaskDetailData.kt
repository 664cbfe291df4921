/*
 * Holds a courseware task response parsed with Moshi, along with its attachments and sign-in
 * content. Attachment helpers turn bucket and file name into an OSS model, or into a UI status
 * object whose size text comes from fileSize and whose download state comes from DownloadManager
 * records for the same bucket and file name.
 */
package com.ixlevel.whochat.data.network.response

import android.net.Uri
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import app.util.FileInfoUtils
import com.squareup.moshi.Json

data class CoursewareTaskDetailData(
    val coursewareId: String?,
    val taskId: String?,
    val description: String?,
    val taskName: String?,
    val isCompulsory: String?,
    val materialId: String?,
    val attachmentList: List<AttachmentData?>?,
    val orderNum: String?,
    val taskType: String?,
    @Json(ignore = true)
    var content: Any? = null,  // 任务具体内容
    val isViewed: Int?,     // 1-已学习
    val joinUserNum: Int?,  // 学习人数
) {
    /**
     * Only an isViewed of exactly 1 counts as learned; null or any other value gives false.
     */
    val isLearned: Boolean
        get() = isViewed == 1

    data class AttachmentData(
        var attachmentId: String? = null,       // 附件id
        var entityId: String? = null,
        var bucketName: String?,                // 存储桶
        var fileName: String?,                  // 文件名
        val attachmentType: Int?,               // 附件类型 -11 自定义，用于占位等场景
        val fileSize: String?,                  // 文件大小
        val displayName: String?,
    ) {
        /**
         * Moshi skips this field, so it stays null after parsing until code assigns it.
         */
        @Json(ignore = true)
        var uri: Uri? = null

        companion object {
            const val PLACEHOLDER_TYPE = -11
            /**
             * One shared instance with every field null except attachmentType, so only that type
             * tells it apart.
             */
            val PlaceholderAttachmentData = AttachmentData(null, null, null,
                null, PLACEHOLDER_TYPE, null, null)

            fun AttachmentData.asAliyunOssModel(): AliyunOssModel {
                return AliyunOssModel(
                    bucketName, fileName, null,
                )
            }

            fun AttachmentData.asAttachmentStatusData(): CourseFileUiState.AttachmentStatusData {
                // A null or non-numeric fileSize leaves size null; otherwise the formatter's pair
                // is joined with its second part uppercased, so a pair of "1.5" and "kb" gives
                // "1.5KB".
                val size = fileSize?.toDoubleOrNull()?.let { FileInfoUtils.formatFileSize(it) }?.run {
                    "${this.first}${this.second.uppercase()}"
                }
                val state = CourseFileUiState.AttachmentStatusData(this, size)
                // 根据已有的下载记录初始化文件状态和已下载大小
                DownloadManager.resumeFileState(
                    bucketName, fileName,
                ).let {
                    state.fileState.value = it.first
                    state.downloadSize.value = it.second
                }
                return state
            }
        }
    }

    data class TaskSignContentData(
        val signedList: Any?,       // 已签到的人员列表
        val needSignList: Any?,     // 预计需签到人员
        val qrInfo: String?,        // 二维码
        val signed: Boolean?,       // 是否已签到
        val signedTime: String?,    // 签到时间
    )
}
