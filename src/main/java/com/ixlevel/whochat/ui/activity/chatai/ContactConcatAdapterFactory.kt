/*
 * Joins the two adapters into one ConcatAdapter. The message rows come first and the welcome rows
 * follow. Both lazies are read only when invoked.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.recyclerview.widget.ConcatAdapter

class ContactConcatAdapterFactory(
    private val messageAdapter: Lazy<AiMessageAdapter>,
    private val welcomeAdapter: Lazy<UserChatWelcomeAdapter>
) : Function0<ConcatAdapter> {

    override fun invoke(): ConcatAdapter {
        return ConcatAdapter(
            messageAdapter.value,
            welcomeAdapter.value
        )
    }
}
