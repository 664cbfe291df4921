/*
 * Acts as a download progress listener that records progress into the attachment's UI state.
 */
package com.ixlevel.whochat.ui.activity.classkit.coursetask

import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState

class DownloadProgressCallback(
    private val data: CourseFileUiState.AttachmentStatusData
) : (Long, Long) -> Unit {
    override fun invoke(
        processedSize: Long,
        totalSize: Long,
    ) {
        // totalSize is unused here.
        data.downloadSize.value = processedSize
    }
}
