/*
 * Serves a welcome list in which every item is shown the same way. Each position inflates
 * item_user_chat_welcome and binds it as a bottom spacer, whichever ChatItem sits there. The list
 * starts with one SidChatItem, and setItems replaces it as a whole.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class UserChatWelcomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    sealed class ChatItem {
        class SidChatItem(val sid: String) : ChatItem()
    }

    private val items: MutableList<ChatItem> = arrayListOf()

    fun setItems(list: List<ChatItem>) {
        items.clear()
        items.addAll(list)
        // The whole list is replaced with no per-item diff, so every row is rebound.
        notifyDataSetChanged()
    }

    val data: List<ChatItem>
        get() = items

    init {
        // 初始放入一项底部占位
        setItems(
            listOf(
                ChatItem.SidChatItem("12")
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class UserChatWelcomeViewHolder(view: View) : BaseViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bindBottomSpacer() {
            // Full width and zero height, so the row takes no vertical space even though its
            // background and text are set below.
            itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, 0
            )

            itemView.run {
                setBackgroundColor(Color.CYAN)

                findViewById<TextView>(ResourceIds.tv_content).apply {
                    text = "bottom"
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.item_user_chat_welcome, parent, false)
        return UserChatWelcomeViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserChatWelcomeViewHolder) {
            holder.bindBottomSpacer()
        }
    }
}
