/*
 * Every send builds one CALL message per distinct recipient. Each message carries the meeting id
 * as both room and call id, the meeting name as subject, the owner as initiator and the session as
 * gRef. Incoming frames are handled only after registerSignalListener has been called; onSignal
 * then routes them by signalType to MeetingEngineManager, RoomEventCenter and the snaps view
 * model.
 */
package com.ixlevel.whochat.rtcroom

import app.meeting.MeetingInfo
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.enums.CallSignalType
import com.garbetra.imcore.enums.CallType
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.message.model.CallSignMessage
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.ixlevel.whochat.store.UserInfo
import event.ListenerHolder
import org.json.JSONObject
import org.koin.java.KoinJavaComponent

/**
 * The meeting's signalling over the IM socket (CALL frames with callType "meeting"): the offer to
 * the invitees, answer, refuse, answer timeout, leave and end to the others in the meeting; what
 * arrives goes to MeetingEngineManager, and the ongoing-meeting bar (MeetingSnapsViewModel) is
 * hidden while this device is in the meeting.
 */
class RtcMeetSignClient private constructor() {

    companion object {
        /**
         * A single shared client, created on first use under a lock.
         */
        val instance: RtcMeetSignClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RtcMeetSignClient() }
    }

    /**
     * Looked up from Koin on every access. When none is registered, every snaps call is skipped.
     */
    private val snaps: MeetingSnapsViewModel? get() = KoinJavaComponent.getOrNull(MeetingSnapsViewModel::class.java)

    fun sendOffer(meetingInfo: MeetingInfo, participants: List<String>) {
        // The invitees ring; those already in the meeting learn who was invited.
        val present = meetingInfo.userList.filter {
            it.userStatus.value == RtcUserStatus.Meeting || it.userStatus.value == RtcUserStatus.Calling
        }.map { it.uid }
        // Example: participants [b, c] and present [a, b] send to b, c and a once each, all with
        // invitee [b, c]. onSignal uses the invitee list to tell the rung users from those only
        // informed.
        send(meetingInfo, CallSignalType.MEETING_OFFER, (participants + present).distinct(), participants)
    }

    /**
     * The recipients include the own uid, so this user's other devices get the Answer and drop
     * their pending invite.
     */
    fun sendAnswer(meetingModel: MeetingInfo) = send(meetingModel, CallSignalType.Answer, others(meetingModel) + UserInfo.uid)

    /**
     * Sent to the own uid too, so this user's other devices clear the same pending meeting.
     */
    fun sendRefuse(meetingModel: MeetingInfo) = send(meetingModel, CallSignalType.Refuse, others(meetingModel) + UserInfo.uid)

    fun sendAnswerTimeout(meetingModel: MeetingInfo, userId: String) =
        send(meetingModel, CallSignalType.ANSWER_TIMEOUT, others(meetingModel), listOf(userId))

    fun sendLeave(meetingModel: MeetingInfo) = send(meetingModel, CallSignalType.Leave, others(meetingModel))

    fun sendEndMeeting(meetingModel: MeetingInfo) = send(meetingModel, CallSignalType.END_MEETING, others(meetingModel))

    fun hideSnaps(meetingId: String) {
        snaps?.onEnterMeeting(meetingId)
    }

    fun showSnaps(meetingId: String) {
        snaps?.onLeaveMeeting(meetingId)
    }

    /**
     * Takes everyone in userList whatever their status, minus the current user.
     */
    private fun others(meetingModel: MeetingInfo) = meetingModel.userList.map { it.uid }.filter { it != UserInfo.uid }

    private fun send(meeting: MeetingInfo, type: CallSignalType, to: List<String>, invitee: List<String>? = null) {
        // Duplicates are removed here, so no recipient gets the same signal twice.
        for (t in to.distinct()) {
            val sign = Message(
                messageContent = CallSignMessage(
                    callType = CallType.Meeting.value,
                    signalType = type.value,
                    roomId = meeting.meetingId,
                    callId = meeting.meetingId,
                    subject = meeting.meetingName,
                    invitee = invitee,
                    initiator = meeting.ownerId,
                    gRef = meeting.sid
                ),
                t = t,
                f = UserInfo.uid,
                msgType = MsgType.CALL,
                cc = CC.CALL.value
            )
            ImCoreClient.instance.sendMessage(sign.uuid, sign)
        }
    }

    fun registerSignalListener() {
        ImCoreClient.instance.getImChangeListener().putListener(this, object : ListenerHolder {
            override fun onEvent(json: JSONObject?) {
                // Frames that are null or have any other callType are ignored.
                if (json?.optString("callType") == CallType.Meeting.value) onSignal(json)
            }
        })
    }

    private fun onSignal(msg: JSONObject) {
        val engine = MeetingEngineManager.getInstance()
        val meetingId = msg.optString("roomId")
        val from = msg.optString("f")
        val invitee = ArrayList<String>()
        // A frame with no invitee array leaves the list empty, so such an offer never counts as
        // inviting this user.
        msg.optJSONArray("invitee")?.let { for (i in 0 until it.length()) invitee.add(it.optString(i)) }
        when (msg.optString("signalType")) {
            CallSignalType.MEETING_OFFER.value -> {
                val invited = UserInfo.uid in invitee
                // The engine hears an offer when this user is invited or is already in that
                // meeting, where it learns who was added. The invited flag tells which case
                // applies.
                if (invited || engine.meetingSession?.meetingModel?.meetingId == meetingId) {
                    engine.onReceiveInvite(meetingId, msg.optString("callId"), msg.optString("subject"),
                        msg.optString("gRef"), msg.optString("initiator"), invitee, invited)
                }
                // The snaps view model is told of every offer, whether or not this user was
                // invited.
                snaps?.onReceiveInviteSign(meetingId, msg.optString("subject"), invited)
            }
            // An Answer from another user is ignored here; only this user's own answer from
            // another device is handled.
            CallSignalType.Answer.value -> if (from == UserInfo.uid) {
                // This user answered on another device.
                engine.removePendingMeeting(meetingId)
                RoomEventCenter.instance.postEvent(RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER, hashMapOf("roomId" to meetingId))
            }
            // A refusal from this user's other device clears the pending invite, while one from
            // another user is reported to the engine as a refusal.
            CallSignalType.Refuse.value -> if (from == UserInfo.uid) {
                engine.removePendingMeeting(meetingId)
            } else {
                engine.onReceiveRefuse(meetingId, from)
            }
            CallSignalType.ANSWER_TIMEOUT.value -> engine.onCallingTimeout(meetingId, invitee)
            CallSignalType.END_MEETING.value -> {
                engine.onMeetingEnded(meetingId)
                snaps?.onReceiveEndSign(meetingId)
            }
        }
    }
}
