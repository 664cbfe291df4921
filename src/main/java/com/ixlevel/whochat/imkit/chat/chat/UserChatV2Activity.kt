/*
 * Relies on BindingActivity to inflate ActivityUserChatV2Binding; setupViews stops the window from
 * fitting system windows, so the views must handle insets themselves, and setupListeners wires
 * nothing.
 */
package com.ixlevel.whochat.imkit.chat.chat

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityUserChatV2Binding

// User chat screen drawn edge-to-edge.
@StabilityInferred(parameters = 0)
class UserChatV2Activity : BindingActivity<ActivityUserChatV2Binding>(ActivityUserChatV2Binding::inflate) {

    override fun setupViews() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun setupListeners() {
    }

    companion object
}
