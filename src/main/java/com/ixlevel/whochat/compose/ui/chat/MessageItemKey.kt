/*
 * Keys message rows by the message's uuid and ignores the index, so a row keeps its key when its
 * position changes.
 */
package com.ixlevel.whochat.compose.ui.chat

import chat.ui.model.MessageUiModel

internal object MessageItemKey : (Int, MessageUiModel) -> Any?
{
    override fun invoke(index: Int, item: MessageUiModel): Any?
    {
        return itemKey(index, item)
    }

    fun itemKey(index: Int, item: MessageUiModel): Any?
    {
        return item.message.uuid
    }
}
