/*
 * Shows course attachments with their download state, and a tap previews, downloads, pauses or
 * opens each one. A tap changes the item's fileState and downloadSize in place and then redraws
 * that row. bindItem reads the same values to choose between the progress bar, the size text and
 * the download icon. Image attachments skip the download flow and open in a preview. List updates
 * go through an asynchronous diff keyed on attachment id.
 */
package com.ixlevel.whochat.ui.adapter.classkit

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.download.DownloadManager
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter.AttachmentType
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState
import com.ixlevel.whochat.ui.view.OcegProgressBar
import app.permission2.FileOpener
import app.permission2.getFileIconRes
class AttachmentDownloadStatusAdapter :
    BaseQuickAdapter<CourseFileUiState.AttachmentStatusData, BaseViewHolder>(layoutResId = R.layout.item_attachment_download_status) {
    /**
     * Rows are matched by attachmentId, so a state change on the same attachment redraws the row
     * rather than replacing it. Two items without attachmentData both give a null id and count as
     * the same.
     */
    class AttachmentStatusDiffCallback :
        DiffUtil.ItemCallback<CourseFileUiState.AttachmentStatusData>() {
        override fun areItemsTheSame(
            oldItem: CourseFileUiState.AttachmentStatusData,
            newItem: CourseFileUiState.AttachmentStatusData
        ): Boolean = oldItem.attachmentData?.attachmentId ==
                newItem.attachmentData?.attachmentId

        override fun areContentsTheSame(
            oldItem: CourseFileUiState.AttachmentStatusData,
            newItem: CourseFileUiState.AttachmentStatusData
        ): Boolean = oldItem == newItem
    }

    init {
        setDiffConfig(
            BrvahAsyncDifferConfig.Builder(AttachmentStatusDiffCallback())
                .build()
        )
        setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position comes from the click. getOrNull and the safe cast return quietly if it is
        // out of range or the row holds another type.
        val item = adapter.data.getOrNull(position) as? CourseFileUiState.AttachmentStatusData
        item ?: return

        val attachment = item.attachmentData ?: return
        val bucketName = attachment.bucketName ?: return
        val fileName = attachment.fileName ?: return
        if (attachment.attachmentType == AttachmentType.IMAGE.value) {
            ImagePreview
                .createBuilder(context)
                .setOssObject(bucketName, fileName)
                .show()
            return
        }
        // Taps cycle the state. Not downloaded, paused or failed starts a download, downloading
        // pauses it, and downloaded opens the local file. A paused file starts again through the
        // first branch.
        when (item.fileState.value) {
            FileStatus.UN_DOWNLOAD, FileStatus.DOWNLOAD_PAUSE, FileStatus.ERROR -> {
                runCatching {
                    // The state becomes DOWNLOADING and the row is redrawn before the request
                    // starts, so the progress bar shows at once. The callbacks later move it to
                    // DOWNLOAD_SUCCESS or ERROR, each time redrawing the row at the position
                    // captured at the tap.
                    item.fileState.value = FileStatus.DOWNLOADING
                    adapter.notifyItemChanged(position)

                    // onProgress stores only the bytes received so far, and bindItem divides that
                    // by the attachment's fileSize to get the percentage.
                    DownloadManager.createRequest(bucketName, fileName)
                        .addCallbacks(
                            onSuccess = {
                                item.fileState.value = FileStatus.DOWNLOAD_SUCCESS
                                adapter.notifyItemChanged(position)
                            },
                            onProgress = { cur, _ ->
                                item.downloadSize.value = cur
                                adapter.notifyItemChanged(position)
                            },
                            onFailure = {
                                item.fileState.value = FileStatus.ERROR
                                adapter.notifyItemChanged(position)
                            }
                        ).download()
                }
            }

            FileStatus.DOWNLOADING -> {
                // The item is marked paused at once rather than in a callback, so the next tap
                // takes the restart branch.
                DownloadManager.pause(bucketName, fileName)
                item.fileState.value = FileStatus.DOWNLOAD_PAUSE
                adapter.notifyItemChanged(position)
            }

            FileStatus.DOWNLOAD_SUCCESS -> {
                FileOpener.openFilePath(
                    context,
                    fileName,
                    DownloadManager.getLocalPath(bucketName, fileName)
                )
            }

            else -> {

            }
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: CourseFileUiState.AttachmentStatusData) {
        val displayName = item.attachmentData?.displayName ?: ""
        holder.setImageResource(R.id.ivFileIcon, getFileIconRes(context, displayName))
        holder.setText(R.id.tvFileName, displayName)
        holder.setText(R.id.tvFileSize, item.displayFileSize)

        holder.getViewOrNull<OcegProgressBar>(R.id.progressDownload)?.let { progress ->
            val total = item.attachmentData?.fileSize?.toFloatOrNull()
            val progressRate = if (total != null) {
                item.downloadSize.value.toFloat() / total * 100
            } else {
                0f
            }
            progress.setProgress(progressRate)
        }

        // setGone(id, true) hides a view. Images show only their size, since they are previewed,
        // not downloaded. Other files show the icon when a download can start, the bar while
        // downloading and the size otherwise.
        if (item.attachmentData?.attachmentType == AttachmentType.IMAGE.value) {
            holder.setGone(R.id.progressDownload, true)
            holder.setGone(R.id.tvFileSize, false)
            holder.setGone(R.id.ivDownload, true)
        } else {
            when (item.fileState.value) {
                FileStatus.UN_DOWNLOAD, FileStatus.DOWNLOAD_PAUSE, FileStatus.ERROR -> {
                    holder.setGone(R.id.progressDownload, true)
                    holder.setGone(R.id.tvFileSize, false)
                    holder.setGone(R.id.ivDownload, false)
                }

                FileStatus.DOWNLOADING -> {
                    holder.setGone(R.id.progressDownload, false)
                    holder.setGone(R.id.tvFileSize, true)
                    holder.setGone(R.id.ivDownload, true)
                }

                FileStatus.DOWNLOAD_SUCCESS -> {
                    holder.setGone(R.id.progressDownload, true)
                    holder.setGone(R.id.tvFileSize, false)
                    holder.setGone(R.id.ivDownload, true)
                }

                else -> {

                }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: CourseFileUiState.AttachmentStatusData) {
        bindItem(holder, item)
    }

}
