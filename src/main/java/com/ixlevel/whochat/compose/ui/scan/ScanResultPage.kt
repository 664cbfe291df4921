/*
 * Shows the outcome of a meeting check-in scan as a full-screen page. ScanResultPage reads the
 * outcome and an optional message from an Intent's extras and passes them to MeetRoomResultPage.
 * MeetRoomResultPage draws a back button, then either a looping success animation with a heading,
 * or a failure icon with a heading and the message.
 */
package com.ixlevel.whochat.compose.ui.scan

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.ixlevel.whochat.R
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.TopAppBar

/**
 * The success and message parameters are independent, but message is only displayed when success
 * is false.
 */
@Composable
fun MeetRoomResultPage(modifier: Modifier = Modifier,success: Boolean = true, message: String? = null, onBack: () -> Unit = {}) {
    // Modifier order matters here: the system-bar and keyboard insets are applied before the white
    // background, so the white fills only the inset area. The scroll modifier is applied last so
    // that content taller than that area can still be reached.
    Column(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title slot is left empty, so the bar holds only the back icon, inset 16dp from the
        // start edge.
        TopAppBar(title = {}, navigationIcon = {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(Modifier.width(16.dp))
                // Only the image is clickable, so the tap target is the 28dp icon and not the
                // whole bar.
                Image(
                    painter = painterResource(com.ixlevel.whochat.R.drawable.back_icon),
                    contentDescription = "返回",
                    modifier = Modifier
                        .size(28.dp)
                        .clickable { onBack() }
                )
            }
        })
        if (success) {
            // The composition loads asynchronously and starts as null, so the animation area is
            // empty until the raw resource has been read.
            val lottieComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.success))

            // IterateForever keeps the animation looping for as long as this branch stays in
            // composition.
            LottieAnimation(
                modifier = Modifier
                    .padding(top = 77.dp).size(width = 270.dp, height = 253.dp),
                composition = lottieComposition,
                iterations = LottieConstants.IterateForever,
            )

            Text(
                text = "签到成功",
                style = TextStyle(
                    color = colorResource(R.color.text_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W500,
                )
            )
        } else {
            // The failure layout has no animation, so this fixed gap takes the place of the
            // animation's top padding.
            Spacer(modifier = Modifier.height(187.dp))
            Image(
                painter = painterResource(com.ixlevel.whochat.R.drawable.fail),
                contentDescription = "签到失败",
                modifier = Modifier.size(88.dp)
            )
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = "签到失败",
                style = TextStyle(
                    color = colorResource(R.color.text_primary),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W500,
                )
            )
            // A null or empty message skips both the text and its 8dp spacer, so no blank gap is
            // left under the heading.
            if (!message.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = message,
                    style = TextStyle(
                        color = colorResource(R.color.text_secondary),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                    )
                )
            }

        }
    }

}

@Composable
fun ScanResultPage(type: String, intent: Intent? = null, onBack: () -> Unit = {}) {
    ComposeApplicationTheme {
        // Only meetingSignType renders anything; any other type leaves the theme wrapper empty,
        // and the screen shows nothing.
        when (type) {
            ScanViewModel.meetingSignType -> {
                // A missing intent or missing "success" extra both give false. For example, an
                // intent with no extras shows the failure page with no message line.
                val result = intent?.getBooleanExtra("success", false) ?: false
                MeetRoomResultPage(
                    success = result,
                    message = intent?.getStringExtra("message"),
                    onBack = onBack
                )
            }
        }
    }

}
