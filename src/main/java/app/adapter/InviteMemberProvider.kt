/*
 * Lists external member invitations, each with a name, an avatar and one action button. The
 * button's label, enabled state and action code all come from reqPerson and status. Updates go
 * through an async differ that matches rows by id and redraws a row when equals reports a change.
 * A row click reports the item with its action code, while a button click reports the item only
 * when the button is enabled.
 */
package app.adapter

import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.res2.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.cancel
import avatar.AvatarInfo
class InviteMemberProvider :
    BaseQuickAdapter<ExternalMemberInviteData, BaseViewHolder>(R.layout.item_external_member_invite) {

    init {
        val conf = BrvahAsyncDifferConfig.Builder(InviteDiffCallback()).build()
        setDiffConfig(conf)
    }

    override fun convert(holder: BaseViewHolder, item: ExternalMemberInviteData) {
        bindInvite(holder, item)
    }

    fun bindInvite(
        holder: BaseViewHolder,
        item: ExternalMemberInviteData
    ) {
        holder.getView<AvatarImageView>(R.id.iv_avatar).loadAvatar(
            AvatarInfo(item.name, item.avatarBucketName, item.avatarObjectKey)
        )
        holder.setText(R.id.tv_name, item.name.trim())

        val opt = holder.getView<TextView>(R.id.tv_action)
        // The four branches below assign action, status and enable on every path, so
        // ACTION_STATUS_INVALID and the first label never reach the view or the row click.
        var action = ACTION_STATUS_INVALID
        var status = "同意"
        var enable: Boolean
        opt.apply {
            // reqPerson "1" with status 0 is the only enabled case and gives ACTION_STATUS_AGREE.
            // reqPerson "0" with status 0 gives ACTION_STATUS_APPLY, and status 1 gives
            // ACTION_STATUS_REJECTED whatever reqPerson is. Any other combination, such as status
            // 2 or status 0 with reqPerson "2", falls through to ACTION_STATUS_ADDED.
            if (item.reqPerson == "1" && item.status == 0) {
                status = "同意"
                enable = true
                action = ACTION_STATUS_AGREE
            } else if (item.reqPerson == "0" && item.status == 0) {
                status = "已申请"
                enable = false
                action = ACTION_STATUS_APPLY
            } else if (item.status == 1) {
                status = "已拒绝"
                enable = false
                action = ACTION_STATUS_REJECTED
            } else {
                status = "已添加"
                enable = false
                action = ACTION_STATUS_ADDED
            }
            text = status
            isEnabled = enable
            // The listener is set even on a disabled button. The enable value captured at bind
            // time keeps addClickListener from firing for a disabled row.
            setOnClickListener {
                if (enable) {
                    addClickListener?.invoke(item)
                }
            }
        }

        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item, action)
        }
    }

    class InviteDiffCallback : DiffUtil.ItemCallback<ExternalMemberInviteData>() {
        override fun areItemsTheSame(
            oldItem: ExternalMemberInviteData,
            newItem: ExternalMemberInviteData
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ExternalMemberInviteData,
            newItem: ExternalMemberInviteData
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Both listeners are nullable and are read when a click happens, so setting them after rows
     * are bound still takes effect. Until they are set, clicks do nothing.
     */
    private var addClickListener: ((data: ExternalMemberInviteData) -> Unit)? = null
    fun setOnAddClickListener(onAddClick: (data: ExternalMemberInviteData) -> Unit) {
        addClickListener = onAddClick
    }

    private var itemClickListener: ((data: ExternalMemberInviteData, action: Int) -> Unit)? = null
    fun setOnItemClickListener(onItemClick: (data: ExternalMemberInviteData, action: Int) -> Unit) {
        itemClickListener = onItemClick
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.getViewScope().cancel()
    }

    companion object {
        //操作状态
        const val ACTION_STATUS_AGREE = 2
        const val ACTION_STATUS_REJECTED = 1
        const val ACTION_STATUS_ADDED = 3
        const val ACTION_STATUS_APPLY = 4
        const val ACTION_STATUS_INVALID = 0
    }
}
