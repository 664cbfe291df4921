/*
 * Content-type lookup for a message list that returns null for every index, so all rows share one
 * content type.
 */
package com.ixlevel.whochat.compose.ui.chat

import chat.ui.model.MessageUiModel

private class ItemsIndexedContentType(
    private val items: List<MessageUiModel>
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any?
    {
        return contentType(index, items[index])
    }

    fun contentType(index: Int, item: MessageUiModel): Any?
    {
        return null
    }
}
