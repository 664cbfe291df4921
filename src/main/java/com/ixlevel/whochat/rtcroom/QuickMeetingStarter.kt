/*
 * Lets the user join an existing meeting, or start a new one for a group, and asks for
 * confirmation first when a meeting session is already active. Both joinMeeting and startMeeting
 * read MeetingEngineManager.instance.meetingSession. When it is non-null, they show a
 * ConfirmDialog and do the work in the given coroutine scope only after the user confirms. Joining
 * goes through forceJoinMeeting, which queries the meeting, leaves any current session and opens
 * QuickMeetingActivity. Starting leaves the session and opens QuickStartMeetingActivity only if
 * leaving returns true.
 */
package com.ixlevel.whochat.rtcroom

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import com.ixlevel.whochat.data.network.response.MeetingParticipantResp
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.dialog.ConfirmDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.res2.ColorRes
import app.res2.DrawableIds

object QuickMeetingStarter {
    // Leaves the given session (if any) before opening the requested meeting.
    private suspend fun forceJoinMeeting(context: Context, currentSession: MeetingSession?, meetingId: String) {
        // If the query returns null, the function returns before leaving anything, so the user
        // stays in the current meeting and no activity opens.
        val participantResp: MeetingParticipantResp = MeetingEngineManager.instance.queryMeetingParticipant(meetingId)
            ?: return
        if (currentSession != null) {
            // Unlike startMeeting, this path does not check the Boolean result of
            // leaveQuickMeeting, so the new meeting opens whatever it returns.
            MeetingEngineManager.instance.leaveQuickMeeting(
                currentSession.meetingModel.meetingId,
                currentSession.meetingModel.sid
            ) {
                // The callback's message is shown only when it is neither null nor empty.
                if (!it.isNullOrEmpty()) OcegToast.showToast(message = it)
            }
        }
        Log.d("zzz", "startActivity  QuickMeetingActivity")
        Intent(context, QuickMeetingActivity::class.java).let {
            // The group id from the response goes in as "sid" and its creator as "initiator". The
            // invitee list holds only the current user's uid.
            it.putExtra("sid", participantResp.groupId)
            it.putExtra("initiator", participantResp.createUserId)
            it.putExtra("meetingId", meetingId)
            it.putExtra("subject", participantResp.subject)
            it.putExtra("joinBySelf", true)
            it.putStringArrayListExtra("invitee", arrayListOf(UserInfo.uid))
            context.startActivity(it)
        }

        MeetingEngineManager.instance.checkPendingMeeting()
    }

    fun joinMeeting(context: Context, lifecycleScope: CoroutineScope, meetingId: String) {
        // The session is read once and captured by the dialog's click handler, so the session that
        // is left is the one seen when the dialog opened.
        val currentSession = MeetingEngineManager.instance.meetingSession
        if (currentSession != null) {
            ConfirmDialog(context).apply {
                setTitle("你已在会议中")
                withContent("加入新会议将会离开当前会议")
                withCancelText("取消")
                withConfirmText("确定")
                withConfirmStyle {
                    it.background = ContextCompat.getDrawable(context, DrawableIds.confirmButtonBackground)
                    it.setTextColor(ContextCompat.getColor(context, ColorRes.confirmButtonText))
                }
                withConfirmClick {
                    // Nothing is launched unless the user confirms, and cancelling leaves the
                    // current meeting untouched.
                    lifecycleScope.launch {
                        forceJoinMeeting(context, currentSession, meetingId)
                    }
                }
            }.show()
        } else {
            lifecycleScope.launch {
                // A null session skips the leave step inside forceJoinMeeting.
                forceJoinMeeting(context, null, meetingId)
            }
        }
    }

    fun startMeeting(context: Context, lifecycleScope: CoroutineScope, gid: String) {
        val currentSession = MeetingEngineManager.instance.meetingSession
        if (currentSession != null) {
            ConfirmDialog(context).apply {
                setTitle("你已在会议中")
                withContent("开始新会议将会离开当前会议")
                withCancelText("取消")
                withConfirmText("确定")
                withConfirmStyle {
                    it.background = ContextCompat.getDrawable(context, DrawableIds.confirmButtonBackground)
                    it.setTextColor(ContextCompat.getColor(context, ColorRes.confirmButtonText))
                }
                withConfirmClick {
                    lifecycleScope.launch {
                        // The new meeting screen opens only when leaving returns true. Otherwise
                        // the user sees just the callback's toast, if one is sent.
                        if (MeetingEngineManager.instance.leaveQuickMeeting(
                                currentSession.meetingModel.meetingId,
                                currentSession.meetingModel.sid
                            ) {
                                if (!it.isNullOrEmpty()) OcegToast.showToast(message = it)
                            }
                        ) {
                            QuickStartMeetingActivity.launch(context, gid)
                        }
                    }
                }
            }.show()
        } else {
            // With no active session, the screen opens at once without a coroutine, and gid is
            // passed as the sid.
            QuickStartMeetingActivity.launch(context, gid)
        }
    }
}
