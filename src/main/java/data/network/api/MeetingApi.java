package data.network.api;

import com.ixlevel.whochat.data.network.dto.CreateMeetingParam;
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam;
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam;

import async.Completion;

public interface MeetingApi {
    /**
     * endMeeting, joinMeeting, leaveMeeting and queryMeetingParticipant all reuse
     * JoinMeetingParam; getMeetingDetail takes a bare meetingId instead.
     */
    Object createMeeting(CreateMeetingParam createMeetingParam, Completion continuation);

    Object endMeeting(JoinMeetingParam joinMeetingParam, Completion continuation);

    Object getMeetingDetail(String meetingId, Completion continuation);

    Object getMeetingList(Completion continuation);

    Object getMeetingStatus(Completion continuation);

    Object inviteMeeting(InviteMeetingParam inviteMeetingParam, Completion continuation);

    Object joinMeeting(JoinMeetingParam joinMeetingParam, Completion continuation);

    Object leaveMeeting(JoinMeetingParam joinMeetingParam, Completion continuation);

    Object queryMeetingParticipant(JoinMeetingParam joinMeetingParam, Completion continuation);
}
