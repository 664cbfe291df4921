package listener

import com.ixlevel.whochat.rtcroom.MeetingSession

/** What MeetingSeatViewModel tells the meeting screen: its session is ready, and how the seats changed. */
interface SeatNotifyListener {
    fun onSessionReady(session: MeetingSession)
    fun onSeatInserted(index: Int)
    fun onSeatRemoved(index: Int)
    fun onSeatUpdated(index: Int, payload: String)
    fun onSeatListInitialized()
    fun onSeatsCleared()
    fun onJoinResult(result: Boolean)
}
