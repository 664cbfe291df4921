/*
 * Draws a full-screen incoming meeting invitation on black: a back control at the top, the
 * caller's avatar and display name once their profile loads, a fixed invitation line, an optional
 * warning banner, and reject and accept buttons at the bottom. The caller's profile is fetched
 * inside a LaunchedEffect keyed on userId and held in state remembered under the same key, so the
 * avatar and name appear only after a non-null result arrives. Every user action leaves the screen
 * through the onBack, onReject and onAccept callbacks, and the screen performs no navigation of
 * its own.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res2.ColorRes
import app.res2.DrawableIds
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.compose.ui.TopAppBar
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.imkit.IMCenter

/**
 * Every parameter has a default, so the screen can be composed with no arguments; the callbacks
 * default to no-ops, which means an unwired button does nothing when tapped.
 */
@Composable
fun MeetingCallingScreen(
    modifier: Modifier = Modifier,
    userId: String = "",
    showLeaveWarning: Boolean = false,
    onBack: () -> Unit = {},
    onReject: () -> Unit = {},
    onAccept: () -> Unit = {},
) {
    // The three children share this Box and are placed by alignment rather than stacked, so the
    // content column is pushed down by its own top padding and is not laid out after the bar.
    Box(modifier = modifier
        .fillMaxSize()
        .background(Color.Black), contentAlignment = Alignment.TopStart) {
        // The bar's background is transparent so the black Box shows through, and its trailing
        // content lambda is empty.
        TopAppBar(
            navigationIcon = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.padding(start = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Because clickable follows size, the touch target is exactly the 32dp icon.
                    Image(
                        painter = painterResource(id = DrawableIds.icBack),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clickable(onClick = onBack),
                        colorFilter = ColorFilter.tint(colorResource(id = ColorRes.backIconTint))
                    )
                }
            },
            backgroundColor = Color.Transparent,
        ) {}

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 124.dp)
        ) {
            // The state is remembered with userId as its key. It survives recompositions, and the effect
            // below reads it before deciding whether to load.
            var userInfo by remember(userId) { mutableStateOf<UserInfo?>(null) }
            // Loads the caller's profile only while none is known yet
            LaunchedEffect(userId) {
                // Skips the lookup when a profile is already held for this userId.
                if (userInfo != null) return@LaunchedEffect
                // When the lookup returns null the state stays null, so the avatar and name remain
                // hidden, and nothing retries until userId changes and the effect restarts.
                val info = IMCenter.getInstance().userInfoManager.loadUserInfo(userId)
                if (info != null) {
                    userInfo = info
                }
            }

            // The lambda parameter shadows the delegated state, giving a stable non-null value to
            // read. The invitation line below is always composed, so it shifts down once the
            // avatar and name appear.
            userInfo?.let { userInfo ->
                AvatarImage(
                    uid = userId, source = userInfo,
                    modifier = Modifier.size(120.dp),
                )

                // Padding is applied both before and after wrapContentWidth, so the name gets 24dp
                // above it and 16dp on each side, and long names wrap centered at a 32sp line
                // height.
                Text(
                    text = userInfo.showName,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center,
                        lineHeight = 32.sp,
                    ),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .wrapContentWidth()
                        .padding(horizontal = 16.dp)
                )
            }

            // The fixed 26dp height matches the 26sp line height at a font scale of 1.0. Setting
            // includeFontPadding to false removes the platform's extra top and bottom padding, so
            // the superscript-shifted glyphs are not pushed further down.
            Text(
                text = "正在邀请您加入会议",
                style = TextStyle(
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.W400,
                    baselineShift = BaselineShift.Superscript,
                    lineHeight = 26.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .height(26.dp)
            )

            // Because padding comes before fillMaxWidth, the banner spans the parent width minus
            // 48dp and its gradient is drawn only inside the inset. The edge–center–edge colour
            // list keeps both ends the same colour, with the other colour in the middle.
            if (showLeaveWarning) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(top = 24.dp, start = 24.dp, end = 24.dp)
                        .fillMaxWidth()
                        .height(56.dp)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    colorResource(id = ColorRes.leaveWarningGradientEdge),
                                    colorResource(id = ColorRes.leaveWarningGradientCenter),
                                    colorResource(id = ColorRes.leaveWarningGradientEdge),
                                )
                            )
                        )
                        
                ) {
                    // The 12dp end padding is the gap between the warning icon and its text.
                    Image(
                        painter = painterResource(id = DrawableIds.icWarning),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .size(24.dp)
                    )

                    Text(
                        text = "加入后将会离开当前会议",
                        style = TextStyle(
                            color = colorResource(ColorRes.leaveWarningText),
                            fontSize = 18.sp,
                            lineHeight = 25.sp,
                        ),
                    )
                }
            }
        }

        // SpaceBetween, combined with the 56dp side insets, pins reject to the left and accept to
        // the right, 72dp above the bottom edge.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 56.dp, end = 56.dp, bottom = 72.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The clickable sits on the whole column, so tapping either the icon or the label
            // triggers onReject.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.clickable(onClick = onReject)
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.icCallReject),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp)
                )
                Text(
                    text = "拒绝",
                    color = Color.White,
                    fontSize = 17.sp,
                    modifier = Modifier.padding(top = 12.dp)
                )
            }

            // This mirrors the reject column, so the icon and the label both trigger onAccept.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.clickable(onClick = onAccept)
            ) {
                Image(
                    painter = painterResource(id = DrawableIds.icCallAccept),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp)
                )
                Text(
                    text = "接听",
                    color = Color.White,
                    fontSize = 17.sp,
                    modifier = Modifier.padding(top = 12.dp)
                )
            }
        }
    }
}
