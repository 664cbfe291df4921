/*
 * Draws one row of a lazy message list. invoke looks up the message at index in items and draws it
 * with MessageItem, passing along the view model's messages list and the menu, edit and revert
 * callbacks.
 */
package com.ixlevel.whochat.compose.ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import chat.ui.model.MessageUiModel

class ItemsIndexedContent(
    private val items: List<MessageUiModel>,
    private val model: ChatPreviewViewModel,
    private val onShowMenu: (MessageUiModel, List<MessageUiModel>, () -> Unit) -> Unit,
    private val onEditClick: (MessageUiModel, List<MessageUiModel>) -> Unit,
    private val onRevert: (MessageUiModel) -> Unit,
)
{
    @Composable
    fun invoke(scope: LazyItemScope, index: Int)
    {
        // index must lie within items, or the lookup throws.
        itemContent(scope, index, items[index])
    }

    @Composable
    fun itemContent(scope: LazyItemScope, index: Int, item: MessageUiModel)
    {
        MessageItem(
            index =       index,
            message =     item,
            messages =    model.messages,
            onShowMenu =  onShowMenu,
            onEditClick = onEditClick,
            onRevert =    onRevert
        )
    }
}
