package com.ixlevel.whochat.ui.adapter

import ac.SessionItemBinding
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.utils.getViewScope
import com.garbetra.imcore.enums.MessageStatus
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imlib.util.cancelViewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.SessionItem
import timeformat.TimeFormatter
import kotlin.jvm.internal.Ref

/**
 * The rows of one tab of the conversation list: avatar, name, latest message (with its sender in a
 * group, its send state, and a mark when I am mentioned), time and unread count; a swipe shows pin
 * and delete.
 */
class SessionAdapter : BaseQuickAdapter<SessionItem, BaseViewHolder>(R.layout.session_item) {

    /** The tab this list shows; pinned rows are set off only in the full list (tab 0). */
    private var displayMode = 0

    init {
        setDiffCallback(object : DiffUtil.ItemCallback<SessionItem>() {
            override fun areItemsTheSame(oldItem: SessionItem, newItem: SessionItem) =
                oldItem.session.sid == newItem.session.sid

            override fun areContentsTheSame(oldItem: SessionItem, newItem: SessionItem) = oldItem == newItem
        })
        addChildClickViewIds(R.id.content, R.id.del_chat_layout)
    }

    fun setDisplayMode(mode: Int) {
        displayMode = mode
    }

    override fun convert(holder: BaseViewHolder, item: SessionItem) {
        val entity = item.session
        val binding = SessionItemBinding.bind(holder.itemView)
        holder.setText(R.id.timestamp, entity.latestMsgTime?.let { TimeFormatter.formatSessionTime(it) } ?: "")
        holder.setGone(R.id.tv_unread, entity.unReadCount <= 0)
        holder.setText(R.id.tv_unread, if (entity.unReadCount > 99) "99+" else entity.unReadCount.toString())
        holder.setText(R.id.pin_chat_layout, if (entity.isSticky) "取消置顶" else "置顶")
        holder.getView<android.view.View>(R.id.content).setBackgroundColor(
            if (entity.isSticky && displayMode == 0) ContextCompat.getColor(context, R.color.expired_tag_background) else Color.WHITE
        )
        holder.itemView.getViewScope().launch(Dispatchers.Main) {
            convertSession(binding, holder, entity)
            updateLastMessage(entity, Ref.ObjectRef<String?>().apply { element = entity.latestMessage }, binding, this@SessionAdapter)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    /** A latest message of mine that is still sending or failed says so before its text. */
    fun updateStatusEntry(binding: SessionItemBinding, status: Int?, type: Int?) {
        binding.messageContent.setCompoundDrawablesRelativeWithIntrinsicBounds(
            when (status) {
                MessageStatus.SENDING.status -> R.drawable.loading_icon
                MessageStatus.ERROR.status -> R.drawable.send_failed
                else -> 0
            }, 0, 0, 0
        )
    }

    /** An unread mention of me shows "[有人@我]" in red before the latest message. */
    fun addAtSpanEntry(text: String, textView: TextView) {
        val mark = "[有人@我]"
        textView.text = android.text.SpannableString(mark + text).apply {
            setSpan(
                android.text.style.ForegroundColorSpan(ContextCompat.getColor(textView.context, R.color.expired_tag_text)),
                0, mark.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
