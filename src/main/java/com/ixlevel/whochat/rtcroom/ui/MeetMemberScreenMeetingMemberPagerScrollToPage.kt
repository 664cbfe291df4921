/*
 * Click handler that animates the pager to a fixed page, which is captured at construction.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the pager to the given page. */
class MeetMemberScreenMeetingMemberPagerScrollToPage(
    private val scope: CoroutineScope,
    private val state: PagerState,
    private val page: Int
) : () -> Unit {
    override fun invoke() {
        // launch is needed because animateScrollToPage suspends, so invoke returns before the
        // scroll ends.
        scope.launch { state.animateScrollToPage(page) }
    }
}
