/*
 * Shows a list of member invitation records, one row per record with avatar, trimmed name and a
 * status button. Rows are diffed asynchronously, matched by id and compared with the model's
 * equals. In convert, reqPerson and status pick the button label, whether it is enabled, and an
 * action code. The button forwards only actionable rows to the add callback, while a tap on the
 * whole row passes the record plus that code to the item callback. Taps do nothing until the
 * matching setter has supplied a callback.
 */
package com.ixlevel.whochat.ui.adapter

import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ExternalMemberInviteData
import avatar.AvatarInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getScopeOnRecycler
import kotlinx.coroutines.cancel

class NewMemberAdapter : BaseQuickAdapter<ExternalMemberInviteData, BaseViewHolder>(
    R.layout.layout_item_new_member
) {
    /**
     * 参数
     *   data：  ExternalMemberInviteData
     *   action: ==>1 已拒绝
     *           ==>2 同意
     *           ==>3 已添加
     *           ==>4 已申请
     * */
    private var onItemClick: ((ExternalMemberInviteData, Int) -> Unit)? = null
    private var onAddClick: ((ExternalMemberInviteData, ) -> Unit)? = null

    fun setOnAddClick(onAddClick: (ExternalMemberInviteData) -> Unit) {
        this.onAddClick = onAddClick
    }

    fun setOnItemClick(onItemClick: (ExternalMemberInviteData, Int) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * Installs the async differ, so list updates compute their differences off the main thread
     * using the callback class below.
     */
    init {
        val diffConfig =
            BrvahAsyncDifferConfig.Builder<ExternalMemberInviteData>(ExternalMemberInviteDataDiffUtil())
                .build()
        setDiffConfig(diffConfig) //异步刷新数据
    }

    inner class ExternalMemberInviteDataDiffUtil : DiffUtil.ItemCallback<ExternalMemberInviteData>() {
        override fun areItemsTheSame(
            oldItem: ExternalMemberInviteData,
            newItem: ExternalMemberInviteData
        ): Boolean {
            // The same id means the same row, so an edited record is updated in place instead of
            // being removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: ExternalMemberInviteData,
            newItem: ExternalMemberInviteData
        ): Boolean {
            // Relies on the model's equals, so a row rebinds only when it reports a change.
            return oldItem == newItem
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExternalMemberInviteData) {
        // 1.设置用户头像
        val ivAvatar = holder.getView<AvatarImageView>(R.id.iv_avatar)
        ivAvatar.loadAvatar(AvatarInfo(item.name, item.avatarBucketName, item.avatarObjectKey))

        // 2.设置名字
        holder.setText(R.id.name, item.name.trim())

        // 3.设置按钮状态
        var isClickable: Boolean = false
        // 点击事件参数
        var tag = 0
        var btText = "同意"
        // Order matters here. The pending cases need status 0 plus a matching reqPerson, so status
        // 0 with any other reqPerson falls to the else branch. For example, reqPerson "1" with
        // status 0 gives an enabled 同意 button and tag 2, while status 1 gives a disabled 已拒绝
        // button and tag 1.
        when {
            item.reqPerson == "1" && item.status == 0 -> {
                isClickable = true
                btText = "同意"
                tag = 2
            }
            item.reqPerson == "0" && item.status == 0 -> {
                isClickable = false
                btText = "已申请"
                tag = 4
            }
            item.status == 1 -> {
                isClickable = false
                btText = "已拒绝"
                tag = 1
            }
            else -> {
                // isClickable keeps its initial false here, so this label is shown on a disabled
                // button.
                btText = "已添加"
                tag = 3
            }
        }
        val bt = holder.getView<TextView>(R.id.bt_add)
        bt.text = btText
        bt.isEnabled = isClickable
        // The check repeats the enabled state, so a row that is not actionable never reaches
        // onAddClick.
        bt.setOnClickListener {
            if (isClickable) {
                onAddClick?.invoke(item)
            }
        }

        // 4.设置点击事件参数
        holder.itemView.setOnClickListener {
            onItemClick?.invoke(item, tag)
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the coroutines tied to this row's view, so loads started for the old item stop
        // before the holder is reused.
        holder.itemView.getScopeOnRecycler().cancel()

    }



}
