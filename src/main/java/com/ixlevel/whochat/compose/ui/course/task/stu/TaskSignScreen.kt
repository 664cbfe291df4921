/*
 * Draws the course sign-in task page in Compose, choosing a layout from a UiState and the viewer's
 * role. TaskSignScreen reads the State during composition, so a new value recomposes the page.
 * Only a Success state carrying CourseSignUiState produces content. The student layout shows the
 * task's name and description, then either a looping confirmation animation with the formatted
 * sign time or a tap target that forwards to onClick. The teacher layout takes no task data: every
 * text, the QR image and both member rows are fixed, demo-labelled content.
 */
package com.ixlevel.whochat.compose.ui.course.task.stu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlevel.whochat.compose.theme.debouncedClickable
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState

import app.permission2.formatTime
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.RawRes

/**
 * Sends each UiState to a layout. Only onClick reaches the student screen; the teacher screen gets
 * just the modifier, so nothing from the state affects it.
 */
@Composable
fun TaskSignScreen(
    modifier: Modifier = Modifier,
    state: State<UiState>?,
    onClick: () -> Unit = {},
) {
    // Safe-call on state lets a null State fall through with a null subject, so it matches none of
    // the typed branches.
    when (val user = state?.value) {
        is UiState.Failure -> {

        }

        UiState.Loading -> {

        }

        is UiState.Success -> {
            // The is-check on the branch smart-casts user to Success, which exposes uiData here.
            val ui = user.uiData
            // Any other UiData subtype inside a Success draws nothing.
            if (ui is UiData.CourseSignUiState) {
                // isStuRole alone picks the layout; a false value, not only a teacher-specific
                // flag, leads to the teacher view.
                if (ui.isStuRole) {
                    SignSuccessScreen(modifier, ui, onClick)
                } else {
                    TeaSignScreen(modifier)
                }
            }
        }

        else -> {

        }
    }
}

/**
 * Renders the task header and then one of two bodies, keyed on whether signData reports signed.
 * onClick is only wired in the unsigned body.
 */
@Composable
fun SignSuccessScreen(
    modifier: Modifier = Modifier,
    state: UiData.CourseSignUiState,
    onClick: () -> Unit = {},
) {

    // The caller's modifier comes first, so its size constraints bound the scroll viewport; the
    // content inside can grow past it and scroll.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null taskDetail or taskName shows an empty line rather than failing; one line with
        // ellipsis keeps long names from pushing the body down.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            text = state.taskDetail?.taskName ?: "",
            style = TextStyle(
                color = colorResource(id = ColorRes.textPrimary),
                fontSize = 20.sp,
                fontWeight = FontWeight.W500
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // No maxLines here, so the description wraps freely and the scroll container absorbs its
        // height.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .padding(horizontal = 16.dp),
            text = state.taskDetail?.description ?: "",
            style = TextStyle(
                color = colorResource(id = ColorRes.textSecondary),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400
            ),
        )
        // Comparing to true treats a null signData and a null signed flag the same as false, so
        // both show the scan prompt.
        if (state.signData?.signed == true) {
            // The composition loads asynchronously; composition.value stays null until it is ready
            // and the animation draws nothing meanwhile. Because it sits inside this branch,
            // leaving the signed state drops the remembered composition.
            val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(RawRes.signSuccess))
            // size comes before padding, so the 64dp top inset is taken from inside the fixed
            // 220x203dp box, leaving the animation a 220x139dp area.
            LottieAnimation(
                composition = composition.value,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(width = 220.dp, height = 203.dp)
                    .padding(top = 64.dp),
                iterations = LottieConstants.IterateForever
            )
            // Centred with align because the outer Column aligns its children to the start by
            // default.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 12.dp),
                text = "签到成功",
                style = TextStyle(
                    color = colorResource(id = ColorRes.textPrimary),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
            )
            // A null signData or signedTime yields an empty string, so the label shows only its
            // prefix and a trailing space. The pattern gives a four-digit year, month and day
            // separated by dots, then 24-hour hours and minutes.
            val date = state.signData?.signedTime?.let { formatTime(it.toLong(), "yyyy.MM.dd HH:mm") } ?: ""
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                text = "签到时间 $date",
                style = TextStyle(
                    color = colorResource(id = ColorRes.textSecondary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400
                )
            )
        } else {
            // Modifier order sets the touch area. The 150dp padding is applied before
            // debouncedClickable, so that gap is not tappable. The 24dp padding is applied after
            // it, so the clickable region reaches 24dp above the icon. wrapContentSize keeps the
            // region no wider than the icon and texts.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 150.dp)
                    .debouncedClickable(
                        onClick = { onClick() }
                    )
                    .padding(top = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // contentDescription is null, so accessibility services skip the icon and rely on
                // the texts below it.
                Image(
                    painter = painterResource(id = DrawableIds.scanSign),
                    contentDescription = null,
                    modifier = Modifier
                        .size(58.dp)
                )
                // 24dp top padding separates the label from the 58dp icon; these children are
                // centred by the Column's horizontal alignment.
                Text(
                    modifier = Modifier
                        .padding(top = 24.dp),
                    text = "点击扫码签到",
                    style = TextStyle(
                        color = colorResource(id = ColorRes.textPrimary),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W500
                    )
                )
                // Hint line under the call to action, in the secondary colour and smaller size.
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    text = "扫描老师课件「签到」二维码",
                    style = TextStyle(
                        color = colorResource(id = ColorRes.textSecondary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400
                    )
                )
            }

        }
    }
}

/**
 * Static layout. It sets a white background, which the student view does not, and has no
 * verticalScroll, so its height is bounded by whatever the caller's modifier allows.
 */
@Composable
fun TeaSignScreen(modifier: Modifier = Modifier) {

    Column(
        modifier = modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Same header styling as the student view, but the title and description are literals, not
        // taskDetail fields.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            text = "01. 课前签到",
            style = TextStyle(
                color = colorResource(id = ColorRes.textPrimary),
                fontSize = 20.sp,
                fontWeight = FontWeight.W500
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp)
                .padding(horizontal = 16.dp),
            text = "这里是课前签到描述字段吧啦吧啦吧",
            style = TextStyle(
                color = colorResource(id = ColorRes.textSecondary),
                fontSize = 15.sp,
                fontWeight = FontWeight.W400
            ),
        )
        // Section title for the QR block; weight W600 is heavier than the other headings.
        Text(
            modifier = Modifier
                .padding(top = 40.dp)
                .align(Alignment.CenterHorizontally),
            text = "扫码签到",
            style = TextStyle(
                color = colorResource(id = ColorRes.textPrimary),
                fontSize = 18.sp,
                fontWeight = FontWeight.W600
            )
        )
        Text(
            modifier = Modifier
                .padding(top = 4.dp)
                .align(Alignment.CenterHorizontally),
            text = "请使用 Acme 扫描下方二维码签到",
            style = TextStyle(
                color = colorResource(id = ColorRes.textSecondary),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400
            ),
        )

        // Both children fill the 140dp box, so contentAlignment has no visible effect. The text is
        // declared second and is drawn over the image as a mask.
        Box(
            modifier = Modifier
                .padding(top = 16.dp)
                .size(140.dp)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart,
        ) {
            // 背景图片
            Image(
                painter = painterResource(id = DrawableIds.qrCodeDemo),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
            )

            // 上层文本
            Text(
                text = "仅演示",
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = colorResource(id = ColorRes.demoMaskBackground),
                        shape = RoundedCornerShape(8.dp)
                    )
                    .wrapContentSize(Alignment.Center),
                style = TextStyle(
                    color = colorResource(id = ColorRes.demoMaskText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400
                ),
            )
        }


        // Padding comes before height and background, so the 40dp gap stays transparent and only
        // the 0.5dp strip is filled with the divider colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp)
                .height(0.5.dp)
                .background(colorResource(id = ColorRes.divider))
        )

        // The header uses signedAccent, the same colour used to tint the icon in the row below.
        Text(
            modifier = Modifier
                .padding(top = 32.dp)
                .align(Alignment.CenterHorizontally),
            text = "已签到成员",
            style = TextStyle(
                color = colorResource(id = ColorRes.signedAccent),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            ),
        )
        // The 16dp horizontal padding is applied before the background, so the tinted card is
        // inset from the screen edges. The 12dp padding after it spaces the content inside the
        // card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp)
                .background(
                    color = colorResource(id = ColorRes.signedRowBackground),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(12.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The tint recolours the drawable to signedAccent, matching the header above.
            Image(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                painter = painterResource(id = DrawableIds.signedMembers),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(id = ColorRes.signedAccent)),
            )
            // The same literal note is used in the pending row.
            val styleWarn = "仅演示，正式数据需在PC授课时查看"
            Text(
                text = styleWarn,
                style = TextStyle(
                    color = colorResource(id = ColorRes.demoNoteText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400
                ),
            )
        }

        // The pending section mirrors the signed one but uses pendingAccent and
        // pendingRowBackground.
        Text(
            modifier = Modifier
                .padding(top = 28.dp)
                .align(Alignment.CenterHorizontally),
            text = "待签到成员 (本班级)",
            style = TextStyle(
                color = colorResource(id = ColorRes.pendingAccent),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            ),
        )
        // Same padding order as the signed row: a 16dp outer inset, then the background, then 12dp
        // of inner spacing.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = 16.dp)
                .background(
                    color = colorResource(id = ColorRes.pendingRowBackground),
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(12.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // No colorFilter here, so this icon keeps the drawable's own colours, unlike the
            // tinted signed icon.
            Image(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(20.dp),
                painter = painterResource(id = DrawableIds.pendingMembers),
                contentDescription = null,
            )
            val styleWarn = "仅演示，正式数据需在PC授课时查看"
            // Row content is aligned to the top, so if the note wraps to several lines the icon
            // stays level with the first line.
            Text(
                text = styleWarn,
                style = TextStyle(
                    color = colorResource(id = ColorRes.demoNoteText),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400
                ),
            )
        }


    }

}
