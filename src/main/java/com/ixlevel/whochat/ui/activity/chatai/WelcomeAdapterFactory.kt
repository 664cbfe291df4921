/*
 * Returns a new UserChatWelcomeAdapter on every call. The factory holds no state.
 */
package com.ixlevel.whochat.ui.activity.chatai

object WelcomeAdapterFactory : Function0<UserChatWelcomeAdapter> {

    override fun invoke(): UserChatWelcomeAdapter {
        return UserChatWelcomeAdapter()
    }
}
