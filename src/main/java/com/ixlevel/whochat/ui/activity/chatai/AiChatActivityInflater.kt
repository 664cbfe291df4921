/*
 * Stateless function object that inflates the AI chat screen's view binding from the inflater it
 * is given.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.view.LayoutInflater
import com.ixlevel.whochat.databinding.ActivityAiChatBinding

internal object AiChatActivityInflater : (LayoutInflater) -> ActivityAiChatBinding {
    override fun invoke(inflater: LayoutInflater): ActivityAiChatBinding {
        return ActivityAiChatBinding.inflate(inflater)
    }
}
