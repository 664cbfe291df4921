package com.ixlevel.whochat.rtcroom.ui

import app.meeting.MeetingUserEntity

/** Content type of the item at the index; always null. */
class MeetMemberScreenActiveMeetingMembersContentType(
    private val list: List<MeetingUserEntity>
) : (Int) -> Any? {
    /**
     * The lookup still runs, so an index outside the list throws even though the result is
     * discarded.
     */
    override fun invoke(index: Int) = list[index]?.let { null }
}
