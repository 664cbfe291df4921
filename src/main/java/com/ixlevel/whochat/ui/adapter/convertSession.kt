/*
 * Binds one session row's name and avatar, suspending while user or group info loads. Single chats
 * show the opposite user's name and avatar. Group chats show the formatted group name and either
 * the group's own image or up to four member avatars. The avatar view is tagged with the adapter
 * position, so a recycled view still showing another row's image is blanked first.
 */
package com.ixlevel.whochat.ui.adapter

import ac.SessionItemBinding
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import avatar.AvatarInfo
import res.IdRes

internal suspend fun SessionAdapter.convertSession(
    binding: SessionItemBinding,
    holder: BaseViewHolder,
    entity: SessionEntity
) {
    // The tag holds the position this icon was last bound for. If it was tagged 3 but now binds
    // position 7, it is filled white so the stale avatar is not shown while the new one loads.
    val currentPosition = binding.icon.getTag(IdRes.AVATAR_TAG)
    if (currentPosition != null && currentPosition != holder.absoluteAdapterPosition) {
        binding.icon.setImageDrawable(ColorDrawable(Color.WHITE))
    }

    // 显示名称 + 头像
    if (!entity.isGroup) {
        // 单聊
        val userInfo = UserInfoManager.instance.loadUserInfo(entity.oppositeId ?: UserInfo.uid)
        // The name falls back to the phone number, then to an empty string. If oppositeId is null,
        // the lookup above uses the current user's uid.
        binding.nameView.text = userInfo?.name ?: userInfo?.phone ?: ""

        // If the user info fails to load, setAvatars receives null rather than an empty list.
        val userAvatars: List<AvatarInfo>? = userInfo?.let {
            arrayListOf(AvatarInfo(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone))
        }
        binding.icon.setAvatars(userAvatars)

        // 标记头像所属位置，避免复用时错乱
        binding.icon.setTag(IdRes.AVATAR_TAG, holder.absoluteAdapterPosition)

    } else {
        // 群聊
        val groupInfo = GroupInfoManager.instance.loadGroupInfo(entity.sid)
        // The name stays empty when the group info cannot be loaded.
        binding.nameView.text = groupInfo?.let { SessionNameFormat.resolveSessionName(it) } ?: ""
        
        // 使用自定义群头像（如果有的话），否则 fallback 到成员拼接
        if (groupInfo != null && !groupInfo.bucketName.isNullOrEmpty() && !groupInfo.fileName.isNullOrEmpty()) {
            // This branch runs only when both bucketName and fileName are non-empty.
            binding.icon.loadAvatar(
                AvatarInfo(
                    groupInfo.name,
                    groupInfo.bucketName,
                    groupInfo.fileName
                )
            )
        } else {
            // Only the first four member ids are used, and members whose info fails to load are
            // dropped. For example, four ids with one unknown user give three avatars.
            val groupAvatars: List<AvatarInfo>? = groupInfo?.idList?.take(4)?.mapNotNull { id ->
                IMCenter.getInstance().userInfoManager.loadUserInfo(id)
                    ?.let { AvatarInfo(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone) }
            }

            binding.icon.setAvatars(groupAvatars)
        }

        // 标记头像所属位置，避免复用时错乱
        binding.icon.setTag(IdRes.AVATAR_TAG, holder.absoluteAdapterPosition)
    }
}
