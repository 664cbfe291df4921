/*
 * Builds lazy-list item content that renders UserItem for list[index]; each index must lie within
 * the captured list.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.meeting.MeetingUserEntity

fun meetMemberScreenActiveMeetingMembersUserRow(
    list: List<MeetingUserEntity>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        UserItem(
            user = list[index]
        )
}
