/*
 * Shows external members as rows with an avatar, a name and an add button, and diffs new lists on
 * a background thread by uid. convert builds an object path from the profile URL for the avatar,
 * or loads the avatar by name alone when there is no URL. It wires the add button and the row
 * click to two optional callbacks. These callbacks are read only when a click happens, so the
 * setters can be called before or after rows are bound.
 */
package app.adapter

import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * 外部成员列表适配器
 */
class ExternalMemberAdapter : BaseQuickAdapter<ExternalMemberData, BaseViewHolder>(LayoutIds.itemExternalMember) {

    /**
     * Null until a setter is called; a click with no listener does nothing.
     */
    private var addClickListener: ((ExternalMemberData) -> Unit)? = null
    private var itemClickListener: ((ExternalMemberData) -> Unit)? = null

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(MemberDiffCallback()).build())
    }

    override fun convert(holder: BaseViewHolder, item: ExternalMemberData) {
        // 加载头像
        val avatarView = holder.getView<AvatarImageView>(ResourceIds.ivMemberAvatar)
        // A null or empty URL goes to the run branch below, which loads the avatar from the name
        // only.
        item.profileUrl?.takeIf { it.isNotEmpty() }?.let { originalUrl ->
            var path = originalUrl.split("?")[0]
            if (path.startsWith("http://")) {
                path = path.replace("http://", "")
            } else if (path.startsWith("https://")) {
                path = path.replace("https://", "")
            }
            // 去掉域名部分，只保留对象路径
            val objectName = path.substring(path.indexOfFirst { it == '/' } + 1)
            avatarView.loadAvatar(AvatarInfo(item.name, "oceg-im", objectName))
        } ?: run {
            avatarView.loadAvatar(AvatarInfo(item.name))
        }
        // 名字
        val nameTextView = holder.getView<TextView>(ResourceIds.tvMemberName)
        nameTextView.text = item.name
        // 名字
        val name = item.name.orEmpty().ifEmpty { "未知" }
        holder.setText(ResourceIds.tvMemberName, name.trim())
        // 添加按钮
        val addBtn = holder.getView<TextView>(ResourceIds.tvAdd)
        // Adding is allowed only when haveInvited is 0; any other value shows "已申请" and disables
        // the button.
        val canAdd = item.haveInvited == 0
        addBtn.text = if (canAdd) "添加" else "已申请"
        addBtn.isEnabled = canAdd
        if (canAdd) {
            addBtn.setOnClickListener {
                addClickListener?.invoke(item)
            }
        }
        // Item 点击
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    /**
     * 按 uid 判断是否同一项，按整体内容判断内容是否相同
     */
    inner class MemberDiffCallback : DiffUtil.ItemCallback<ExternalMemberData>() {
        /**
         * The uid identifies the same member across two lists; areContentsTheSame then relies on
         * the class's equals to decide whether the row is rebound.
         */
        override fun areItemsTheSame(oldItem: ExternalMemberData, newItem: ExternalMemberData): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: ExternalMemberData, newItem: ExternalMemberData): Boolean {
            return oldItem == newItem
        }
    }

    fun setOnAddClickListener(onAddClick: (ExternalMemberData) -> Unit) {
        this.addClickListener = onAddClick
    }

    fun setOnItemClickListener(onItemClick: (ExternalMemberData) -> Unit) {
        this.itemClickListener = onItemClick
    }
}
