/*
 * Update handler that passes each invocation straight to updateUserCallback and returns its Unit.
 */
package com.ixlevel.whochat.rtcroom.ui

class MeetMemberScreenMeetingUserScreenUpdateUser(
    private val updateUserCallback: () -> Unit
) : () -> Unit {
    override fun invoke() =
                updateUserCallback.invoke()
}
