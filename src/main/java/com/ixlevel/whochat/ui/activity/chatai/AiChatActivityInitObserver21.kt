/*
 * Returns haveContent unchanged and never reads the item argument.
 */
package com.ixlevel.whochat.ui.activity.chatai

internal fun invokeWithArgs(
    haveContent: Boolean,
    item: AiChatV2ViewModel.AiUiModel?,
): Boolean = haveContent
