package com.ixlevel.whochat.compose.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ImageMessage
import chat.ui.model.MessageUiModel

/**
 * 异步加载图片消息的预签名 URL 或本地文件路径
 *
 * @param content 消息内容（ImageMessage）
 * @param message 消息 UI 模型，提供本地文件路径
 * @param imageSource MutableState 保存最终的图片来源（本地路径、预签名 URL，或 Color 默认）
 * @param imageKey MutableState 保存图片 key，用于 key 进行图片重组
 */
suspend fun loadMessageImageUrl(
    content: IMessageContent,         // 消息内容
    message: MessageUiModel,
    imageSource: MutableState<Any?>,  // 图片 URL / 本地文件，或者 Color
    imageKey: MutableState<String?>  // 图片key
) {
    // 如果已经加载过，直接返回
    if (imageSource.value != null) return

    // The cast throws ClassCastException unless content is an ImageMessage, so callers must only
    // pass image messages.
    val imageMsg = content as ImageMessage
    val bucket = imageMsg.bucket
    val objectKey = imageMsg.objectKey
    val filePath = message.filePath.value

    // 1. 优先检查本地文件是否存在
    if (isNonEmptyFile(filePath)) {
        imageKey.value = filePath
        imageSource.value = filePath
        return
    }

    // 2. 本地文件不存在时，尝试获取预签名 URL
    if (!bucket.isNullOrEmpty() && !objectKey.isNullOrEmpty()) {
        // The key is built from bucket and objectKey rather than the URL, so it stays the same for
        // the same object. For example, "b" plus "k/1.jpg" gives "bk/1.jpg".
        imageKey.value = "$bucket$objectKey"
        val manager = ImCoreClient.instance.getOssClientManager()
        // 有效期：604800 秒（7 天）
        val url = manager.getUrlSuspend(
            imageMsg.bucket!!,
            imageMsg.objectKey!!,
            604800L
        )
        imageSource.value = url
        return
    }

    // 3. 本地文件和 OSS 都不可用时，使用默认颜色
    imageKey.value = Color.Gray.toString()
    imageSource.value = Color.Gray
}
