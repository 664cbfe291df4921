/*
 * Maps a message state and input text to an input-state id and a label. A pending or receiving
 * state wins over the text. For example, state null with text "hi" gives enabled.
 */
package com.ixlevel.whochat.ui.activity.chatai

import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import resources.InputStateIds

fun inputStateOf(state: Int?, text: String?): Pair<Int, String> {
    return when {
        state == AiMessageState.PENDING.state
                || state == AiMessageState.RECEIVING.state ->
            InputStateIds.pending to "pending"

        // Both null text and "" give disabled.
        text.isNullOrEmpty() ->
            InputStateIds.disabled to "disabled"

        else ->
            InputStateIds.enabled to "enabled"
    }
}
