/*
 * Shows service messages in a RecyclerView by choosing one of two item providers for each row, and
 * diffs list updates by message id. getItemType gives view type 1 to a ServiceMessage whose
 * notifyType is "news" and type 0 to everything else. The providers registered in init declare
 * those same type numbers and do the binding. When a row is recycled, cancelViewScope runs on its
 * item view after the base class handling.
 */
package chat.adapter

import androidx.recyclerview.widget.DiffUtil
import app.chat.model.MessageItem
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.message.model.ServiceMessage
import com.ixlevel.whochat.imlib.util.cancelViewScope

class ServiceMessageAdapter : BaseProviderMultiAdapter<MessageItem>() {

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(ServiceMessageAdapter.ItemDiffCallback()).build())

        addItemProvider(TextServiceMessageProvider())
        addItemProvider(ServiceMessageProvider())
    }

    override fun getItemType(data: List<MessageItem>, position: Int): Int {
        val content = data[position].message.messageContent
        if (content !is ServiceMessage) {
            return 0
        }

        return when (content.notifyType) {
            "news" -> {
                1
            }
            else -> {
                0
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<MessageItem>() {

        /**
         * Identity is the message id, so a changed message keeps its row and is rebound only when
         * areContentsTheSame (MessageItem equals) reports a difference.
         */
        override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            return oldItem.messageId == newItem.messageId
        }

        override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            return oldItem == newItem
        }
    }

    companion object
}
