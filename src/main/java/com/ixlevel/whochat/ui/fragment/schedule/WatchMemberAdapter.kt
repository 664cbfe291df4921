/*
 * Binds each ScheduleUser to a member row. The avatar loads in a coroutine on the main dispatcher
 * inside the row view's scope, and a status mark shows only for status 1.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.view.View
import avatar.AvatarInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.res2.LayoutIds
import app.res2.ResourceIds

class WatchMemberAdapter : BaseQuickAdapter<ScheduleUser, BaseViewHolder>(LayoutIds.item_watch_member) {
    override fun convert(holder: BaseViewHolder, item: ScheduleUser) = convertItem(holder, item)
    fun convertItem(holder: BaseViewHolder, item: ScheduleUser) {
        val attachAvatarImageView = holder.getView<AvatarImageView>(ResourceIds.avatar)
        holder.itemView.getViewScope().apply {
            // The launch uses the scope tied to holder.itemView, and the same scope is handed to
            // loadAvatar.
            launch(Dispatchers.Main) {
                attachAvatarImageView.loadAvatar(
                    avatarBean = AvatarInfo(item.uname, item.bucketName, item.fileName, ""),
                    scope = holder.itemView.getViewScope()
                )
            }
        }
        val statusMark = holder.getView<View>(ResourceIds.status_mark)
        // A null status counts as not accepted, so status 1 shows the mark, while 0 or null hides
        // it. Setting visibility in both cases matters because recycled rows keep the last value.
        val isAccepted = item.status?.let {
            item.status == 1
        } ?: false
        statusMark.visibility = if (isAccepted) View.VISIBLE else View.GONE
    }
}
