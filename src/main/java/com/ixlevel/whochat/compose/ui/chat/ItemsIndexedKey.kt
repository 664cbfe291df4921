/*
 * Turns a key function of index and message into one that takes only the index, by looking the
 * message up in items.
 */
package com.ixlevel.whochat.compose.ui.chat

import chat.ui.model.MessageUiModel

private class ItemsIndexedKey(
    private val itemKey: (Int, MessageUiModel) -> Any,
    private val items: List<MessageUiModel>
) : (Int) -> Any
{
    override fun invoke(index: Int): Any
    {
        return itemKey(index, items[index])
    }
}
