package listener

import com.ixlevel.whochat.rtcroom.MeetingSession

/** Told when the meeting's session is ready (joined, its users known), for one meeting id. */
interface MeetingInitListener {
    fun onMeetingInit(session: MeetingSession)
}
