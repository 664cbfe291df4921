/*
 * Binds UiContact rows whose data is a SessionEntity into the contact item layout, showing a
 * selection icon, a name and an avatar looked up for the session. convert sets the selection icon
 * and enables the content view, then hands off to bindSession. bindSession does the user or group
 * lookups in a coroutine of the row's view scope on the main dispatcher. One-to-one sessions load
 * a single user, while groups load the group info and build the avatar from member users. Each
 * bind cancels the row's earlier coroutines first, and recycling cancels the whole scope.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.ImageView
import avatar.AvatarInfo
import app.chat.model.UiContact
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Passing checkable as false hides the select icon on every row, even for items whose enableSelect
 * is true.
 */
class UiContactAdapter(private val checkable: Boolean = true) :
    BaseQuickAdapter<UiContact, BaseViewHolder>(LayoutIds.contactItem) {

    init {
        // Registers the content view so that taps on it reach the adapter's child click listener.
        addChildClickViewIds(ResourceIds.itemContent)
    }

    override fun convert(holder: BaseViewHolder, item: UiContact) {
        holder.getView<ImageView>(ResourceIds.selectIcon).apply {
            isSelected = item.isSelect
            // The icon shows only when both flags are true; for example, enableSelect true with
            // checkable false gives GONE.
            visibility =
                if (item.enableSelect && checkable) View.VISIBLE else View.GONE
        }
        holder.setEnabled(ResourceIds.itemContent, true)
        // The cast is unchecked, so an item whose data is not a SessionEntity throws
        // ClassCastException here.
        bindSession(holder, item, item.data as SessionEntity)
    }

    override fun convert(holder: BaseViewHolder, item: UiContact, payloads: List<Any>) {
        // Payload updates do a full rebind, so a partial update costs the same as binding the
        // whole row.
        convert(holder, item)
    }

    fun bindSession(holder: BaseViewHolder, contact: UiContact, data: SessionEntity) {
        // Binding runs in a coroutine of the item view's scope. A bind of this row still running is
        // cancelled first, so it cannot write the previous item over this one.
        holder.itemView.getViewScope().coroutineContext.cancelChildren()
        holder.itemView.getViewScope().launch(Dispatchers.Main) {
            // The hidden area and the swipe are reset on every bind because the row view is reused
            // across items.
            holder.setGone(ResourceIds.hiddenArea, true)
            holder.getView<SwipeMenuLayout>(ResourceIds.swipeLayout).apply {
                setSwipeEnable(false)
            }
            val avatarView = holder.getView<AvatarImageView>(ResourceIds.avatar)
            if (!data.isGroup) {
                // Without an opposite id the session belongs to the current user
                val userInfo = UserInfoManager.instance
                    .loadUserInfo(data.oppositeId ?: com.ixlevel.whochat.store.UserInfo.uid)
                holder.setText(
                    ResourceIds.nameText,
                    userInfo?.name ?: userInfo?.phone ?: ""
                )
                // When the user is not found, null is passed instead of a list of avatars.
                avatarView.setAvatars(
                    userInfo?.let {
                        listOf(
                            AvatarInfo(
                                userInfo.name,
                                userInfo.avatarBucketName,
                                userInfo.avatarObjectKey,
                                userInfo.phone
                            )
                        )
                    },
                    scope = holder.itemView.getViewScope()
                )
            } else {
                val groupInfo =
                    GroupInfoManager.instance.loadGroupInfo(data.sid)
                // When no group info loads, the name text is set to null.
                holder.setText(
                    ResourceIds.nameText,
                    groupInfo?.let { SessionNameFormat.resolveSessionName(it) }
                )
                // Group avatar is composed of at most the first four members
                avatarView.setAvatars(
                    groupInfo?.let { it ->
                        return@let it.idList?.take(4)?.map { id ->
                            IMCenter.getInstance().userInfoManager.loadUserInfo(id)
                                ?.let { info ->
                                    AvatarInfo(
                                        info.name,
                                        info.avatarBucketName,
                                        info.avatarObjectKey,
                                        info.phone
                                    )
                                }
                        }?.filterNotNull()
                    }
                )
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Cancelling the scope stops pending loads from writing into a view that is reused for
        // another item.
        holder.itemView.cancelViewScope()
    }
}
