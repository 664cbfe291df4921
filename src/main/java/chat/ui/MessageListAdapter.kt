/*
 * Shows chat messages through BaseAdapter, with an AsyncListDiffer whose computed updates are
 * forwarded as RecyclerView item notifications. Items match by message id, and contents count as
 * equal when the message status matches, so changes to other fields produce no change
 * notification. Inserts are also passed to insertListener. Detached views have their highlight
 * animation cancelled, and recycled views have their view scope cancelled.
 */
package chat.ui

import android.animation.AnimatorSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.chat.model.MessageItem
import app.res2.ResourceIds
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imlib.util.cancelViewScope
import adapter.AdapterHost
import adapter.AdapterViewHolder
import adapter.BaseAdapter

class MessageListAdapter(host: AdapterHost) :
    BaseAdapter(host, IMConfig.getInstance().chatConfig.messageProvider) {

    private val diffCallback = DiffCallback()
    var insertListener: ((position: Int, count: Int) -> Unit)? = null

    override fun initDiffer() {
        differ = AsyncListDiffer(
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    notifyItemRangeInserted(position, count)
                    // Runs after the adapter has been notified, with the same position and count.
                    insertListener?.invoke(position, count)
                }

                override fun onRemoved(position: Int, count: Int) {
                    notifyItemRangeRemoved(position, count)
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    notifyItemMoved(fromPosition, toPosition)
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    notifyItemRangeChanged(position, count, payload)
                }
            }, AsyncDifferConfig.Builder(diffCallback).build()
        )
    }

    override fun onViewDetachedFromWindow(holder: AdapterViewHolder) {
        cancelItemAnimation(holder)
    }

    override fun onViewRecycled(holder: AdapterViewHolder) {
        releaseItemView(holder)
    }

    fun cancelItemAnimation(holder: AdapterViewHolder) {
        // The override only delegates here, so the superclass detach handling is called from this
        // method.
        super.onViewDetachedFromWindow(holder)
        // absoluteAdapterPosition can be NO_POSITION (-1) for a holder that has left the adapter;
        // getOrNull then returns null and nothing is cancelled.
        val position: Int = holder.absoluteAdapterPosition
        val item = items.getOrNull(position) as MessageItem?
        // Stop the item's running animation once its view leaves the window
        if (item != null && item.highlighted) {
            // The flag is cleared on the item itself, and the AnimatorSet is read from the
            // animation view's tag; the safe calls skip a missing view or a tag of another type.
            item.highlighted = false
            (holder.getView<View>(ResourceIds.animationView)?.tag as? AnimatorSet)?.cancel()
        }
    }

    fun releaseItemView(holder: AdapterViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the scope tied to the item view at recycle time, before the holder is bound to
        // another message.
        holder.itemView.cancelViewScope()
    }

    class DiffCallback : DiffUtil.ItemCallback<MessageItem>() {
        override fun areItemsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            return areItemsIdentical(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: MessageItem, newItem: MessageItem): Boolean {
            return areContentsEqual(oldItem, newItem)
        }

        fun areContentsEqual(oldItem: MessageItem, newItem: MessageItem): Boolean {
            Log.d("zzz", "oldItem:${oldItem}. newItem:${newItem}.")
            return oldItem.message.status == newItem.message.status
        }

        fun areItemsIdentical(oldItem: MessageItem, newItem: MessageItem): Boolean {
            // Matching by messageId keeps the same row, so a status change becomes a change
            // notification instead of a remove plus an insert.
            return oldItem.messageId == newItem.messageId
        }
    }
}
