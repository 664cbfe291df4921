/*
 * Draws a gradient banner for the meetings in progress and picks one of two 56dp rows by how many
 * snapshots it gets. Both rows have the same layout: a looping 20dp Lottie icon, a title that
 * takes the free width, and an action label at least 60dp wide. The row for several meetings hands
 * clicks to onClick with no id. The row for one meeting passes that meeting's id to
 * onMeetingClick, but only while the user has not joined it.
 */
package com.ixlevel.whochat.compose.ui.meeting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.meeting.MeetingSnapshot
import app.res2.ColorRes
import app.res2.RawRes
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

//横幅显示会议快照
@Composable
fun MeetingSnapView(modifier: Modifier = Modifier, meetingList: List<MeetingSnapshot> , onClick: () -> Unit = {}, onMeetingClick: (meetingId:String) -> Unit = {}) {
    // The gradient runs left to right between two colour resources and sits behind whichever row
    // is chosen below.
    Box(modifier = modifier.background(
        brush = Brush.horizontalGradient(
            listOf(colorResource(ColorRes.gradientStart), colorResource(
                ColorRes.gradientEnd
            )
            )
        ),
    ), contentAlignment = Alignment.TopStart) {
        // For example, 3 snapshots give the combined row, 1 gives the single row, and an empty
        // list leaves only the gradient box with nothing inside.
        if (meetingList.size > 1) {
            MultiMeetingSnap(modifier = modifier.then(Modifier.height(56.dp)).clickable { onClick() })
        }else {
            val meetingSnap = meetingList.firstOrNull()
            if (meetingSnap != null) {
                // The click guard reads isInMeeting when the click happens, not when the row was
                // composed, so a meeting joined since then ignores the tap.
                SingleMeetingSnap(modifier = modifier.then(Modifier.height(56.dp)).clickable(onClick = {
                    // 已加入的会议不再响应点击
                    if(!meetingSnap.isInMeeting.value){
                        onMeetingClick(meetingSnap.meetingId)
                    }
                }),meetingSnap)
            }
        }
    }
}

@Composable
fun MultiMeetingSnap(modifier: Modifier = Modifier){
    // Padding is added to the caller's modifier, so the 16dp inset falls inside the 56dp clickable
    // area.
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The composition is remembered, so recomposition does not reload the raw animation, and
        // IterateForever keeps the icon looping for as long as the row is shown.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawRes.meetingAnimation))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(20.dp),
            iterations = LottieConstants.IterateForever
        )
        // Weight 1f gives the title whatever width is left after the icon and the label, which
        // keeps the label pinned to the right edge.
        Text(text = "多个会议正在进行", modifier = Modifier.weight(1f).padding(horizontal = 8.dp), color = colorResource(ColorRes.textPrimary), fontSize = 16.sp)
        Text(text = "点击查看", modifier = Modifier.widthIn(min = 60.dp).fillMaxHeight().wrapContentSize(Alignment.Center), color = colorResource(ColorRes.textAction), fontSize = 15.sp)
    }
}

@Composable
fun SingleMeetingSnap(modifier: Modifier = Modifier,meetingSnapshot: MeetingSnapshot){
    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(RawRes.meetingAnimation))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(20.dp),
            iterations = LottieConstants.IterateForever
        )
        // Long subjects are cut off with an ellipsis instead of pushing the action label out of
        // the row.
        Text(text = meetingSnapshot.subject.value, modifier = Modifier.weight(1f).padding(horizontal = 8.dp), color = colorResource(ColorRes.textPrimary), fontSize = 16.sp, overflow = TextOverflow.Ellipsis)
        // The label shows the same joined state that the click guard in MeetingSnapView checks.
        Text(text = if(meetingSnapshot.isInMeeting.value) "已加入" else "加入", modifier = Modifier.widthIn(min = 60.dp).fillMaxHeight().wrapContentSize(Alignment.Center), color = colorResource(ColorRes.textAction), fontSize = 15.sp)
    }
}
