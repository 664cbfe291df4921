/*
 * Builds the label slot for a pager tab. The text depends on the page number and the list sizes,
 * while the colour and weight depend on selected. Because size is read inside the composable
 * lambda, a change to either snapshot list recomposes the label.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.meeting.MeetingUserEntity
import app.res2.ColorRes

/** Tab title: page 1 shows the members in the meeting, page 2 those not joined yet. */
fun meetMemberScreenMeetingMemberPagerTabTitle(
    page: Int,
    runningList: SnapshotStateList<MeetingUserEntity>,
    waitingList: SnapshotStateList<MeetingUserEntity>,
    selected: Boolean
): @Composable RowScope.() -> Unit = {
                Text(
                    text = when (page) {
                        // Page 0 and any page above 2 get an empty label.
                        0 -> ""
                        1 -> "会议中(${runningList.size})"
                        2 -> "未入会".let {
                            // An empty waiting list shows the bare label; for example, 3 waiting
                            // gives "未入会(3)".
                            if (waitingList.isEmpty()) "未入会" else {
                                "$it(${waitingList.size})"
                            }
                        }
                        else -> ""
                    },
                    color =
                        colorResource(
                            id =
                                if (selected) {
                                    // Selected uses tabSelected and anything else uses tabNormal;
                                    // the colour is resolved from resources on each composition.
                                    ColorRes.tabSelected
                                } else {
                                    ColorRes.tabNormal
                                }
                        ),
                    fontSize = 18.sp,
                    fontWeight =
                        if (selected) {
                            // Selected tab text is bolder: W600 against W400 for unselected.
                            FontWeight.W600
                        } else {
                            FontWeight.W400
                        }
                )
}
