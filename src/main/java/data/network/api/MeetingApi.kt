/*
 * Declares the meeting calls: create, invite, join, leave, end, list and participant lookup, plus
 * the RTC user signature. Most answer NetworkResult; three answer plain or nullable values.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.CreateMeetingParam
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam
import com.ixlevel.whochat.data.network.response.CreateMeetingResp
import com.ixlevel.whochat.data.network.response.MeetingListResp
import com.ixlevel.whochat.data.network.response.MeetingParticipantResp
import com.ixlevel.whochat.data.network.response.RTCUserSignResp
import com.ixlevel.whochat.network.http.NetworkResult

interface MeetingApi {
    /**
     * endMeeting, joinMeeting, leaveMeeting and queryMeetingParticipant all reuse
     * JoinMeetingParam; getInviteNumber takes a bare meetingId instead.
     */
    suspend fun createMeeting(param: CreateMeetingParam): NetworkResult<CreateMeetingResp>
    suspend fun endMeeting(param: JoinMeetingParam): NetworkResult<Any>
    /**
     * Answers a bare Int, not wrapped in NetworkResult, so there is no failure state in the
     * result.
     */
    suspend fun getInviteNumber(meetingId: String): Int
    /**
     * Takes no arguments. The nullable result means callers must handle a missing signature.
     */
    suspend fun getUserSig(): RTCUserSignResp?
    suspend fun queryMeetingList(): NetworkResult<MeetingListResp>
    /**
     * Takes its own InviteMeetingParam rather than the JoinMeetingParam shared by the other
     * per-meeting calls.
     */
    suspend fun inviteMeeting(param: InviteMeetingParam): NetworkResult<Any>
    suspend fun joinMeeting(param: JoinMeetingParam): NetworkResult<Any>
    suspend fun leaveMeeting(param: JoinMeetingParam): NetworkResult<Any>
    /**
     * Unlike the other JoinMeetingParam calls, it answers a nullable response instead of a
     * NetworkResult.
     */
    suspend fun queryMeetingParticipant(param: JoinMeetingParam): MeetingParticipantResp?
}
