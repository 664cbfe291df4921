/*
 * Binds each upload entry to a list row showing a file-type icon from the name, the title, and the
 * size, with a progress bar replacing the size while uploading. An asynchronous diff callback
 * keyed on uri lets a progress or status change rebind only that row. Clicks on the action view
 * are reported as child clicks.
 */
package app.chat.upload

import androidx.recyclerview.widget.DiffUtil
import app.permission2.getFileIconRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imlib.model.UploadStatus
import com.ixlevel.whochat.ui.uimodel.UploadFileData
import com.ixlevel.whochat.ui.view.OcegProgressBar

class UploadFileAdapter :
    BaseQuickAdapter<UploadFileData, BaseViewHolder>(R.layout.item_upload_file) {
    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(UploadFileDiffCallback()).build())
        addChildClickViewIds(R.id.itemAction)
    }

    override fun convert(holder: BaseViewHolder, item: UploadFileData) {
        holder.setImageResource(
            R.id.ivLeft, getFileIconRes(
                context, item.displayFileName
            )
        )
        holder.setText(R.id.tvTitle, item.displayFileName)
        holder.setText(R.id.tvSize, item.displayFileSize)

        val pb = holder.getViewOrNull<OcegProgressBar>(R.id.progress)
        // Scales the fraction to the bar's range, e.g. 0.42 gives 42. The progress is set for
        // every status, even when the bar is then hidden.
        val percentage = (item.uploadPercentage * 100)
        pb?.setProgress(percentage)
        // Rows are reused, so any other status keeps whatever visibility the row last had.
        when (item.uploadStatus) {

            UploadStatus.UPLOADING -> {
                holder.setGone(R.id.tvSize, true)
                holder.setGone(R.id.progress, false)
            }

            // 未上传，上传完成则 隐藏进度条
            UploadStatus.UN_UPLOAD, UploadStatus.UPLOAD_SUCCESS -> {
                holder.setGone(R.id.progress, true)
                holder.setGone(R.id.tvSize, false)
            }

            else -> {}
        }


    }

    /**
     * Rows match by uri, so a new status or percentage for the same uri updates that row in place.
     * Content equality relies on UploadFileData's equals.
     */
    class UploadFileDiffCallback : DiffUtil.ItemCallback<UploadFileData>() {
        override fun areItemsTheSame(
            oldItem: UploadFileData,
            newItem: UploadFileData
        ): Boolean = oldItem.uri == newItem.uri

        override fun areContentsTheSame(
            oldItem: UploadFileData,
            newItem: UploadFileData
        ): Boolean = oldItem == newItem
    }
}
