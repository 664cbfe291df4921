/*
 * Builds a session row's last-message line. For group chats it prefixes the preview with the
 * sender's name, then shows or hides the view. The preview travels in a Ref.ObjectRef, so the
 * prefixed text is written back into the caller's holder.
 */
package com.ixlevel.whochat.ui.adapter

import ac.SessionItemBinding
import android.view.View
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.CC
import com.ixlevel.whochat.imkit.store.UserInfoManager
import kotlin.jvm.internal.Ref

internal suspend fun SessionAdapter.updateLastMessage(
    entity: SessionEntity,
    messagePreview: Ref.ObjectRef<String?>,
    binding: SessionItemBinding,
    adapter: SessionAdapter
) {
    // 如果是群聊，对非系统通知类消息添加发言人姓名前缀
    if (entity.isGroup && entity.latestMsgType != CC.NOTIFY.value) {
        // 非系统通知消息，显示发言人姓名
        val senderId = entity.latestUid
        // The prefix is skipped when the sender id is missing or the sender has no name. For
        // example, "hi" from a sender named Ann becomes "Ann: hi".
        if (!senderId.isNullOrEmpty()) {
            val userInfo = UserInfoManager.instance.loadUserInfo(entity.latestUid!!)
            val authorName = userInfo?.name
            if (!authorName.isNullOrEmpty()) {
                messagePreview.element = "$authorName: ${messagePreview.element}"
            }
        }
    }

    binding.messageContent.apply {
        val lastMessage = messagePreview.element ?: ""
        // A null preview counts as empty, which hides the line without updating its status or
        // text.
        visibility = if (lastMessage.isEmpty()) {
            View.GONE
        } else {
            // 根据最新消息状态和类型更新状态显示
            adapter.updateStatusEntry(binding, entity.latestMsgStatus, entity.latestMsgType)
            // 检查是否有@消息未读
            if (entity.atUnReadCount > 0) {
                // When @-mentions are still unread, the preview goes through addAtSpanEntry
                // instead of being set as plain text.
                adapter.addAtSpanEntry(messagePreview.element!!, binding.messageContent)
            } else {
                text = messagePreview.element
            }
            View.VISIBLE
        }
    }
}
