package com.ixlevel.whochat.imkit.chat.messagelist.pop

import app.chat.model.SelectModel
import avatar.AvatarInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView

/** The chosen recipients or an event's members, a person or a group each, shown by their avatars. */
class SelectModelAdapter : BaseQuickAdapter<SelectModel, BaseViewHolder>(R.layout.item_select_user) {

    override fun convert(holder: BaseViewHolder, item: SelectModel) {
        val avatar = holder.getView<AvatarImageView>(R.id.iv_avatar)
        when (val data = item.data) {
            is UserInfo -> avatar.setAvatarFromUser(data)
            is GroupInfo -> avatar.loadAvatar(AvatarInfo(data.name, data.bucketName, data.fileName, ""))
            // An event's members being edited, and the schedule grid's closing "add member" cell.
            is ScheduleUser -> avatar.loadAvatar(AvatarInfo(data.uname, data.bucketName, data.fileName, ""))
            else -> avatar.setImageResource(R.drawable.ic_add_member)
        }
    }
}
