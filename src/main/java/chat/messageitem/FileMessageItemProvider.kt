/*
 * Renders file messages in the chat list and opens them when tapped. The list host checks
 * isContentSupported, inflates a holder through createContentHolder and fills its icon, name and
 * size views in bindContentHolder. On a click it calls bindContent, which chooses between a
 * preview and opening the file by the message's download status.
 */
package chat.messageitem

import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.chat.model.MessageItem
import app.permission2.FileOpener
import app.permission2.getFileIconRes
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.garbetra.imcore.enums.FileStatus
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.ixlevel.whochat.imkit.chat.messagelist.provider.BaseMessageItemProvider
import adapter.AdapterHost
import adapter.AdapterViewHolder
import java.math.RoundingMode
import java.text.DecimalFormat

class FileMessageItemProvider : BaseMessageItemProvider<FileMessage>() {

    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is FileMessage
    }

    override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view: View = inflateView(parent, LayoutIds.fileMessageItem)
        return AdapterViewHolder(parent.context, view)
    }

    override fun bindContentHolder(
            holder: AdapterViewHolder, parentHolder: AdapterViewHolder,
            content: FileMessage?, uiMessage: MessageItem,
            position: Int, list: List<Any>,
            eventHost: AdapterHost?
    ) {
        val startTime = System.currentTimeMillis()
        content?.let {
            // With no name the views are cleared and nothing else is bound.
            if (it.name.isNullOrEmpty()) {
                holder.setImageResource(
                        ResourceIds.fileIcon,
                        getFileIconRes(holder.context, ""))
                holder.setText(ResourceIds.fileName, "")
                holder.setText(ResourceIds.fileSize, "")
                return
            }
            val stringSize: String? = it.size

            // The size string is parsed as a whole number in the file's unit. A null, decimal or
            // non-numeric string becomes 0, so "1.5" is shown as "0" followed by the unit.
            val sizeLong: Number = stringSize?.let { it.toLongOrNull() } ?: 0

            // The pattern has no grouping separator and at most two decimals, so a whole number
            // prints unchanged; for example, 2048 becomes "2048".
            val decimalFormat = DecimalFormat("#.##")
            decimalFormat.roundingMode = RoundingMode.CEILING
            val fileSize: String = decimalFormat.format(sizeLong)

            holder.setImageResource(
                    ResourceIds.fileIcon,
                    getFileIconRes(holder.context, it.name!!))
            holder.setText(ResourceIds.fileName, it.name!!)
            // The unit is appended with no space, so "2048" and "KB" give "2048KB".
            holder.setText(ResourceIds.fileSize,
                    "${fileSize}${it.unit}")

            // The elapsed time is logged only on this path, because the empty-name branch returns
            // earlier.
            Log.d("zzz", "ItemProvider -- file time:${System.currentTimeMillis() - startTime}")
        }
    }


    override fun bindContent(
            holder: AdapterViewHolder, message: FileMessage,
            uiMessage: MessageItem, position: Int,
            list: List<Any>,
            eventHost: AdapterHost?
    ): Boolean {
        // Files that are not downloaded or still downloading go to a preview screen. A finished
        // download opens its local URI, with an empty name if none is set, and does nothing when
        // the URI is null. Every other status is ignored.
        when (message.status) {
            FileStatus.UN_DOWNLOAD, FileStatus.DOWNLOADING -> {
                FileOpener.openFileMessagePreview(holder.context, message)
            }
            FileStatus.DOWNLOAD_SUCCESS -> {
                message.fileUri?.let {
                    FileOpener.openFileUri(holder.context, message.name ?: "", it)
                }
            }
            else -> {
            }
        }
        // Returns true in every branch, including the ignored statuses.
        return true
    }

}
