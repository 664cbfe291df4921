/*
 * Renders search results for external members with avatar, name and an add button, reusing the
 * new-member row layout. Rows are diffed asynchronously by uid, with equality deciding content
 * changes. The avatar is built either from the name alone or from an object path cut out of
 * profileUrl under a fixed bucket. haveInvited decides whether the button offers adding or shows
 * the member as already requested. Tapping the button calls onAddClick and tapping the row calls
 * onItemClick, each only once its setter has run.
 */
package com.ixlevel.whochat.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import avatar.AvatarInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView

class SearchResultAdapter : BaseQuickAdapter<ExternalMemberData, BaseViewHolder>(
    R.layout.layout_item_new_member
) {
    private var onItemClick: ((ExternalMemberData) -> Unit)? = null
    private var onAddClick: ((ExternalMemberData, ) -> Unit)? = null

    fun setOnAddClick(onAddClick: (ExternalMemberData) -> Unit) {
        this.onAddClick = onAddClick
    }

    fun setOnItemClick(onItemClick: (ExternalMemberData) -> Unit) {
        this.onItemClick = onItemClick
    }

    init {
        val diffConfig =
            BrvahAsyncDifferConfig.Builder<ExternalMemberData>(ExternalMemberDiffUtil())
                .build()
        setDiffConfig(diffConfig) //异步刷新数据
    }

    inner class ExternalMemberDiffUtil : DiffUtil.ItemCallback<ExternalMemberData>() {
        override fun areItemsTheSame(
            oldItem: ExternalMemberData,
            newItem: ExternalMemberData
        ): Boolean {
            // uid identifies a member across successive result lists.
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(
            oldItem: ExternalMemberData,
            newItem: ExternalMemberData
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExternalMemberData) {
        // 1.设置用户头像
        val ivAvatar = holder.getView<AvatarImageView>(R.id.iv_avatar)
        //设置头像 此头像是完整的链接 需要转换
        if (item.profileUrl.isNullOrEmpty()) {
            ivAvatar.loadAvatar(AvatarInfo(item.name))
        } else {
            // Turns a full link into an object key by dropping the query, then the scheme, then
            // the host. For example, an https value with host "host", path "a/b.png" and a query
            // becomes "host/a/b.png"; indexOf('/') is then 4 and fileName is "a/b.png". With no
            // '/', i is -1 and the whole remaining string is kept.
            val chatUrl = item.profileUrl!!.split("?")[0]
            var url = chatUrl
            if (chatUrl.startsWith("http://")) {
                url = chatUrl.replace("http://", "")
            } else if (chatUrl.startsWith("https://")) {
                url = chatUrl.replace("https://", "")
            }
            // 去掉域名部分，保留第一个 '/' 之后的对象路径
            val i = url.indexOf('/')
            val fileName = url.substring(i + 1, url.length)
            ivAvatar.loadAvatar(AvatarInfo(item.name, "oceg-im", fileName))
        }

        // 2.设置名字
        holder.getView<TextView>(R.id.name).text = item.name
        // Null or empty names show 未知; otherwise the trimmed name replaces the text set on the
        // line above.
        val name = if (item.name.isNullOrEmpty()) {
            "未知"
        } else {
            item.name!!.trim()
        }
        holder.setText(R.id.name, name)

        // 3.设置按钮状态
        var isClickable: Boolean = item.haveInvited == 0

        val bt = holder.getView<TextView>(R.id.bt_add)
        val btText = if (isClickable) {
            "添加"
        } else {
            "已申请"
        }

        bt.text = btText
        bt.isEnabled = isClickable
        // The add listener is attached only for rows that can still be added.
        if (isClickable){
            bt.setOnClickListener {
                onAddClick?.invoke(item)
            }
        }

        // 4.设置点击事件参数
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item, )
        }
    }


}
