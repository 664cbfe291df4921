/*
 * Shows a screen of ongoing meetings: a top bar with a back icon, then either a scrolling list of
 * meeting rows or an empty-state picture with text when the list has no entries. MeetingListScreen
 * holds no state of its own. It passes each MeetingSnapshot and the onJoin callback to
 * MeetingItem, which reads the snapshot's subject and isInMeeting values while composing. The
 * row's button label, text colour and border colour all follow isInMeeting, and a tap reports the
 * meetingId upward only for a meeting not yet joined.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixlevel.whochat.compose.ui.TopAppBar

import app.meeting.MeetingSnapshot
import app.res2.ColorRes
import app.res2.DrawableIds

/**
 * The caller owns meetingList and both callbacks, so going back and joining are handled outside
 * this screen.
 */
@Composable
fun MeetingListScreen(
    modifier: Modifier = Modifier,
    meetingList: List<MeetingSnapshot>,
    onBack: () -> Unit = {},
    onJoin: (String) -> Unit = {}
) {
    // The caller's modifier sizes this column, and being a Column is what makes the weight
    // modifier below available to the list.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        TopAppBar(
            title = { Text(text = "选择进行中的会议") },
            centerTitle = true,
            navigationIcon = {
                Row(
                    modifier = Modifier.padding(start = 16.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Only the 28dp icon is clickable, so onBack fires from that area alone, not
                    // from the whole navigation slot.
                    Image(
                        painter = painterResource(id = DrawableIds.back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(28.dp)
                            .clickable { onBack() })
                }
            },
            actions = {}
        )
        // Chooses between the heading plus list and the empty placeholder; the two are never shown
        // together.
        if (meetingList.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
                text = "正在进行",
                color = colorResource(ColorRes.textPrimary),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis
            )

            // With weight(1f) the list takes whatever height is left after the top bar and
            // heading, so it scrolls inside that space.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // Rows are keyed by meetingId, so LazyColumn requires every id in meetingList to
                // be unique; the index argument is ignored.
                itemsIndexed(meetingList, key = { index, meetingItem -> meetingItem.meetingId }) { _, meetingItem ->
                    MeetingItem(item = meetingItem, onJoin = onJoin)
                }
            }
        } else {
            // The box fills the remaining area, and align(Center) on the inner column overrides
            // the box's TopStart alignment for it.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(painter = painterResource(id = DrawableIds.emptyMeetingList), contentDescription = null)
                    Text(
                        modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 16.dp),
                        text = "暂无进行中的会议",
                        color = colorResource(ColorRes.textPrimary),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }

        }
    }
}

@Composable
fun MeetingItem(modifier: Modifier = Modifier, item: MeetingSnapshot, onJoin: (String) -> Unit = {}) {
    // Padding is applied outside the fixed height, so each row takes 24dp plus 48dp, 72dp tall in
    // all, with 48dp of content and 16dp side insets.
    Row(
        modifier = modifier
            .padding(bottom = 24.dp)
            .height(48.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = DrawableIds.meetingItemIcon),
            contentDescription = null,
            modifier = Modifier.size(48.dp)
        )
        // Weight makes the subject take the width left between the 48dp icon and the 72dp button.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp, end = 16.dp)
                .fillMaxWidth(),
            text = item.subject.value,
            color = colorResource(ColorRes.textPrimary),
            fontSize = 16.sp,
            overflow = TextOverflow.Ellipsis
        )

        // The same isInMeeting test picks the label here and the text and border colours below, so
        // the three always agree.
        Text(
            text =
                when (item.isInMeeting.value) {
                    true -> "已加入"
                    false -> "加入"
                },
            color = colorResource(
                when (item.isInMeeting.value) {
                    true -> ColorRes.joined
                    false -> ColorRes.join
                }),
            fontSize = 15.sp,
            modifier = Modifier
                .size(width = 72.dp, height = 34.dp)
                .border(
                    BorderStroke(
                        width = 0.5.dp, // 设置边框宽度为 0.5.dp
                        color = colorResource(
                            when (item.isInMeeting.value) {
                                true -> ColorRes.joined
                                false -> ColorRes.join
                            }
                        )
                    ),
                    RoundedCornerShape(4.dp) // 设置边框圆角为 4.dp
                )
                .wrapContentSize(Alignment.Center)
                .clickable {
                    // When the meeting is already joined the tap is ignored, so onJoin receives
                    // only ids of meetings not yet joined.
                    if(!item.isInMeeting.value) {
                        onJoin(item.meetingId)
                    }
                }
        )
    }
}
