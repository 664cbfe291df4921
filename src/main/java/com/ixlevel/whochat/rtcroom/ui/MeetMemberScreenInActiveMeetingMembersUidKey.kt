package com.ixlevel.whochat.rtcroom.ui

import app.meeting.MeetingUserEntity

/** Key of a list item: the user's uid. */
object MeetMemberScreenInActiveMeetingMembersUidKey :
    Function2<Int, MeetingUserEntity, Any> {
    /**
     * Compose lazy lists need unique keys, so two entries sharing a uid cannot appear together.
     */
    override fun invoke(
        index: Int,
        item: MeetingUserEntity
    ): Any = MeetingUserEntity::uid.get(item)
}
