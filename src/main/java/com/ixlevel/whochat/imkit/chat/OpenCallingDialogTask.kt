/*
 * Starts an outgoing audio or video call from the chat screen based on a numeric call type. run
 * maps the type to a LaunchType, and startCall picks the peer id from the activity and passes it
 * to RtcSignClient.
 */
package com.ixlevel.whochat.imkit.chat

import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.rtc.RtcSignClient
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.delay

internal class OpenCallingDialogTask(
    private val callType: Int,
    private val activity: UserChatActivity
) {

    suspend fun run() {
        // A callType other than 0 or 1 matches no branch, so nothing is started.
        when (callType) {

            0 -> {
                startCall(LaunchType.AUDIO)
            }

            1 -> {
                // Video calls suspend for 500 ms before starting, while audio calls start at once.
                delay(500)
                startCall(LaunchType.VIDEO)
            }
        }
    }

    private suspend fun startCall(type: LaunchType) {
        // Call whichever side of the conversation is not the current user
        val targetId =
            if (activity.fromUserId == UserInfo.uid)
                activity.targetId
            else
                activity.fromUserId

        RtcSignClient.startCall(
            activity,
            type,
            targetId
        )
    }
}
