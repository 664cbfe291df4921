package data.network.api;

import com.ixlevel.whochat.data.network.dto.CreateMeetingParam;
import com.ixlevel.whochat.data.network.dto.InviteMeetingParam;
import com.ixlevel.whochat.data.network.dto.JoinMeetingParam;

import kotlin.coroutines.Continuation;

public interface MeetingApi {
    /**
     * endMeeting, joinMeeting, leaveMeeting and queryMeetingParticipant all reuse
     * JoinMeetingParam; getMeetingDetail takes a bare meetingId instead.
     */
    Object createMeeting(CreateMeetingParam createMeetingParam, Continuation continuation);

    Object endMeeting(JoinMeetingParam joinMeetingParam, Continuation continuation);

    Object getMeetingDetail(String meetingId, Continuation continuation);

    Object getMeetingList(Continuation continuation);

    Object getMeetingStatus(Continuation continuation);

    Object inviteMeeting(InviteMeetingParam inviteMeetingParam, Continuation continuation);

    Object joinMeeting(JoinMeetingParam joinMeetingParam, Continuation continuation);

    Object leaveMeeting(JoinMeetingParam joinMeetingParam, Continuation continuation);

    Object queryMeetingParticipant(JoinMeetingParam joinMeetingParam, Continuation continuation);
}
