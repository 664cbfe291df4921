/*
 * Builds lazy-list item content that renders UserItem for list[index] and hands content to it
 * unchanged as operationChange, with the list captured at build time.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.meeting.MeetingUserEntity

fun meetMemberScreenInActiveMeetingMembers3Items3(
    list: List<MeetingUserEntity>,
    content: (MutableList<MeetingUserEntity>) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
        UserItem(
            user = list[index],
            operationChange = content
        )
}
