package event

/** Told when a meeting starts or ends. */
interface MeetingEventListener {
    fun onMeetingStart(meetingId: String)

    fun onMeetingEnd(meetingId: String)
}
