/*
 * Acts as a no-argument callback that, when invoked, launches RecallMessageTask for one item in
 * the activity's lifecycle coroutine scope.
 */
package com.ixlevel.whochat.imkit.chat

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.chat.model.MessageItem

internal class RecallMessageAction(
    private val activity: UserChatActivity,
    private val item: MessageItem
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            RecallMessageTask(item).run()
        }
    }
}
