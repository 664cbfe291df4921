/*
 * Acts as a download completion callback that marks the attachment's file state as successfully
 * downloaded.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState

class DownloadSuccessAction(
    private val data: CourseFileUiState.AttachmentStatusData
) : () -> Unit {
    override fun invoke() {
        data.fileState.value = FileStatus.DOWNLOAD_SUCCESS
    }
}
