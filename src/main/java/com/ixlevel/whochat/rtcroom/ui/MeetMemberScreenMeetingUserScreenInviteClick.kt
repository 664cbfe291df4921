/*
 * Invite click handler with no effect; invoking it just returns Unit.
 */
package com.ixlevel.whochat.rtcroom.ui

object MeetMemberScreenMeetingUserScreenInviteClick : Function0<Unit> {
    override fun invoke() = Unit
}
