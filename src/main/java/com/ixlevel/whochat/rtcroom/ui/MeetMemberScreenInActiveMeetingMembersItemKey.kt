/*
 * Turns a lazy-list index into a key by looking up list[index] and calling itemKey with both.
 */
package com.ixlevel.whochat.rtcroom.ui

import app.meeting.MeetingUserEntity

class MeetMemberScreenInActiveMeetingMembersItemKey(
    private val itemKey: (Int, MeetingUserEntity) -> Any,
    private val list: List<MeetingUserEntity>
) : (Int) -> Any {
    override fun invoke(index: Int) = itemKey.invoke(index, list[index])
}
