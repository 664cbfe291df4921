/*
 * Hides the quick-bottom view with setGone when hide is true, and shows it with setVisible
 * otherwise.
 */
package com.ixlevel.whochat.ui.activity.chatai

import app.extensions.setGone
import app.extensions.setVisible

internal fun updateQuickBottom(
    activity: AiChatActivity,
    hide: Boolean,
) {
    val cardView = AiChatActivity.getMainBindingOf(activity).ivQuickBottom
    if (hide) {
        cardView.setGone()
    } else {
        cardView.setVisible()
    }
}
