/*
 * Submits a message list to the adapter and reports its size only on a first fill from empty with
 * 1 to 9 items: 3 calls isLargeModel(3), while 12 does not.
 */
package com.ixlevel.whochat.ui.activity.chatai

internal fun applyRecyclerviewList(
    list: MutableList<AiChatV2ViewModel.AiUiModel>,
    isLargeModel: (Int) -> Unit,
    messageAdapter: Lazy<AiChatAdapter>,
) {
    val oldList = AiChatActivity.getMessageAdapter(messageAdapter).data
    AiChatActivity.getMessageAdapter(messageAdapter).submitList(list)
    if (oldList.isEmpty() && list.isNotEmpty() && list.size < 10) {
        isLargeModel(list.size)
    }
}
