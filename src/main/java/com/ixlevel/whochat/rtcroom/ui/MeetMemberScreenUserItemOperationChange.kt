/*
 * Operation callback that ignores its mutable user list and returns Unit.
 */
package com.ixlevel.whochat.rtcroom.ui

import app.meeting.MeetingUserEntity

object MeetMemberScreenUserItemOperationChange : Function1<MutableList<MeetingUserEntity>, Unit> {
    override fun invoke(users: MutableList<MeetingUserEntity>) = Unit
}
