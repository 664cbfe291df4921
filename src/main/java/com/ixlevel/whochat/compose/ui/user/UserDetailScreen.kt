/*
 * Renders a user's profile page: a gradient header with the avatar, the name and job level, action
 * buttons, and cards of profile fields, all inside a vertically scrolling column. A fixed top bar
 * sits above that column and fades from transparent to white as the name scrolls up beneath it.
 * Two on-screen positions, the bottom of the top bar and the bottom of the name text, are captured
 * in window coordinates during layout. The screen compares the scroll offset with the distance
 * between them to get the bar's alpha. UserProfileLayout draws each field, and the branch it takes
 * depends on the field's placeHolder after its first character is dropped.
 */
package com.ixlevel.whochat.compose.ui.user

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.AssetData
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.data.network.response.UserStructure
import com.ixlevel.whochat.store.UserInfo as StoreUserInfo
import com.ixlevel.whochat.ui.uimodel.UserDetailCardUiModel
import com.ixlevel.whochat.ui.uimodel.UserDetailUiModel
import com.ixlevel.whochat.ui.view.UserAssetLayout
import app.res2.ColorRes
import app.res2.DrawableIds
import java.util.Locale

/**
 * Height of the fixed top bar; its bottom edge in window coordinates becomes headerBottom.
 */
private val UserDetailScreenOverlayStartHeight = 92.dp
/**
 * One decimal place, so the overlay alpha moves in steps of 0.1.
 */
private const val UserDetailScreenOverlayRatioFormat = "%.1f"

/**
 * All data comes from userDetailUiModel, and each section treats a null holder or value as empty
 * or hidden; every user action is passed out through the callbacks.
 */
@Composable
fun UserDetailScreen(
    modifier: Modifier = Modifier,
    userDetailUiModel: MutableState<UserDetailUiModel?>? = null,
    onBackClick: () -> Unit = {},
    onMessageClick: () -> Unit = {},
    onVoiceCallClick: () -> Unit = {},
    onVideoCallClick: () -> Unit = {},
    onFieldClick: (String) -> Unit = {},
    onAvatarClick: (UserDetailUiModel) -> Unit = {}
) {

    // Shared by the scrolling column and by the alpha calculation below, so reading its value here
    // recomposes the screen on scroll.
    val scrollState = rememberScrollState()

    // Window y of the top bar's bottom edge, rewritten on every layout pass of that bar.
    val headerBottom = remember { mutableFloatStateOf(0f) }
    // Window y of the name text's bottom edge; it is captured once, while it is still 0 or less,
    // so it keeps the unscrolled position.
    val contentBottom = remember { mutableFloatStateOf(0f) }
    // Current top bar alpha from 0 to 1; it also drives the back icon tint and whether the title
    // is shown.
    val overlayAlpha = remember {
        mutableFloatStateOf(0f)
    }

    // The top bar fades in while the name scrolls up under the header, rounded to one decimal
    val meScrollValue = scrollState.value
    // Scroll distance at which the name's bottom reaches the bar's bottom; for example 676 - 276 =
    // 400 px.
    val fullTransitionScrollThreshold = contentBottom.floatValue - headerBottom.floatValue
    // Before either position has been measured, or if the name already starts under the bar, the
    // bar stays transparent.
    if (fullTransitionScrollThreshold <= 0f) {
        if (overlayAlpha.floatValue != 0.0f) {
            overlayAlpha.floatValue = 0.0f
        }
    } else {
        // Example with a threshold of 400: a scroll of 150 gives 0.375, which is formatted as
        // "0.4" and so gives 0.4. A scroll of 380 gives 0.95, which is formatted as "1.0", so the
        // bar is fully opaque slightly before the threshold.
        var ratioValue = if (meScrollValue.toFloat() >= fullTransitionScrollThreshold) {
            1.0f
        } else {
            // Locale.ROOT keeps the decimal separator a dot, which toFloat can parse; a locale
            // that uses a comma would produce text it cannot parse.
            String.format(
                Locale.ROOT,
                UserDetailScreenOverlayRatioFormat,
                meScrollValue.toFloat() / fullTransitionScrollThreshold
            ).toFloat()
        }

        // Only writes the state when the rounded value changes, so scrolling within the same tenth
        // does not write it.
        if (ratioValue != overlayAlpha.floatValue) {
            overlayAlpha.floatValue = ratioValue
        }
    }

    // The top bar and the scrolling column are stacked in this Box; zIndex puts the bar on top.
    Box(modifier = modifier.fillMaxSize().background(color = colorResource(id = ColorRes.pageBackground))) {

        // zIndex 3 keeps this bar above the avatar (2) and the white info column (1) as they
        // scroll under it.
        Box(
            modifier = Modifier.fillMaxWidth().height(UserDetailScreenOverlayStartHeight).zIndex(3f)
                .onGloballyPositioned { layoutCoordinates ->
                    headerBottom.floatValue = layoutCoordinates.boundsInWindow().bottom
                }
        ) {

            // White fill whose opacity is the overlay alpha, making the bar's background fade in.
            Spacer(modifier = Modifier.fillMaxSize().alpha(overlayAlpha.floatValue).background(Color.White))

            Row(
                modifier = Modifier.align(Alignment.BottomStart),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back icon stays white over the gradient until the alpha reaches 0.8, then
                // switches to the primary text colour to stay visible on white.
                Image(
                    painter = painterResource(id = DrawableIds.iconBack),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp).size(28.dp).clickable { onBackClick() },
                    colorFilter = ColorFilter.tint(if (overlayAlpha.floatValue < 0.8f) Color.White else colorResource(id = ColorRes.textPrimary))
                )

                // The title only appears once the alpha has rounded to 1.0, that is, once the name
                // in the content has reached the bar.
                if (overlayAlpha.floatValue >= 1.0f) {
                    Text(
                        text = userDetailUiModel?.value?.name ?: "",
                        modifier = Modifier,
                        style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    )
                }
            }
        }

        // Holds everything that scrolls; its scroll offset feeds meScrollValue.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
            ) {
                // A 160dp gradient banner; the white info column below starts exactly at its
                // bottom edge.
                Spacer(modifier = Modifier.fillMaxWidth().height(160.dp).background(brush = Brush.linearGradient(listOf(colorResource(id = ColorRes.headerGradient1), colorResource(id = ColorRes.headerGradient2), colorResource(id = ColorRes.headerGradient3), colorResource(id = ColorRes.headerGradient4), colorResource(id = ColorRes.headerGradient5)))))

                // The 96dp avatar spans 104dp to 200dp, straddling the banner edge at 160dp; the
                // info column's 40dp top padding leaves room for its lower part.
                Box(
                    modifier = Modifier.padding(start = 16.dp, top = 104.dp).size(96.dp).zIndex(2f)
                ) {
                    val userDetail = userDetailUiModel?.value
                    if (userDetail != null) {

                        val info = UserInfo(userDetail.uid, userDetail.name, null, userDetail.phone, userDetail.bucketName, userDetail.objKey)

                        AvatarImage(
                            Modifier.fillMaxSize().border(4.dp, Color.White, CircleShape).clickable(onClick = { onAvatarClick(userDetail) }),
                            userDetail.uid,
                            info,
                        )
                    }
                }

                // The top padding of 160dp places this column under the banner; the inner 40dp
                // clears the part of the avatar that overlaps it.
                Column(
                    modifier = Modifier.padding(top = 160.dp).fillMaxWidth().wrapContentHeight().background(Color.White).padding(top = 40.dp).zIndex(1f)
                ) {
                    Row(
                        modifier = Modifier.padding(top = 12.dp).padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.fillMaxWidth().weight(1f, true)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    modifier = Modifier.onGloballyPositioned { layoutCoordinates ->
                                        if (contentBottom.floatValue <= 0f) {
                                            // Recorded only while it is still unset, so later
                                            // layout passes during scrolling do not move the
                                            // reference point.
                                            contentBottom.floatValue = layoutCoordinates.boundsInWindow().bottom
                                        }
                                    },
                                    text = userDetailUiModel?.value?.name ?: "",
                                    style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 20.sp, fontWeight = FontWeight.Bold)
                                )
                            }
                            Text(
                                modifier = Modifier.padding(top = 2.dp),
                                text = userDetailUiModel?.value?.jobLevel ?: "",
                                style = TextStyle(color = colorResource(id = ColorRes.textSecondary), fontSize = 14.sp, fontWeight = FontWeight.W500)
                            )
                        }
                    }

                    // A 0.5dp divider between the name block and the action buttons.
                    Spacer(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp).fillMaxWidth().height(0.5f.dp).background(color = colorResource(id = ColorRes.divider)))

                    val userDetail = userDetailUiModel?.value
                    if (userDetail != null) {
                        Row(
                            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp).fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {

                            val selfUid = StoreUserInfo.uid
                            // Compares the shown user with the uid held in the local store to
                            // choose between the self layout and the three-button layout.
                            if (userDetail.uid == selfUid) {

                                // Viewing your own profile shows a single full-width button wired
                                // to onMessageClick.
                                ChatSelfButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    icon = painterResource(id = DrawableIds.iconSendMessage),
                                    text = "\u53d1\u9001\u6d88\u606f",
                                    onClick = { onMessageClick() }
                                )
                            } else {

                                // For other users, three buttons are spread out by SpaceBetween,
                                // each wired to its own callback.
                                ChatFuncButton(
                                    icon = painterResource(id = DrawableIds.iconSendMessage),
                                    text = "\u53d1\u9001\u6d88\u606f",
                                    onClick = { onMessageClick() }
                                )

                                ChatFuncButton(
                                    icon = painterResource(id = DrawableIds.iconVoiceCall),
                                    text = "\u8bed\u97f3\u901a\u8bdd",
                                    onClick = { onVoiceCallClick() }
                                )

                                ChatFuncButton(
                                    icon = painterResource(id = DrawableIds.iconVideoCall),
                                    text = "\u89c6\u9891\u901a\u8bdd",
                                    onClick = { onVideoCallClick() }
                                )
                            }
                        }
                    }
                }
            }

            Column(
                modifier = Modifier.fillMaxSize().background(colorResource(id = ColorRes.pageBackground)).padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each inner list becomes one rounded card; with no model, no cards are drawn.
                val layoutList = userDetailUiModel?.value?.layoutList?.toMutableList() ?: mutableListOf()
                layoutList.forEachIndexed { index, dataList ->
                    Column(
                        modifier = Modifier.padding(top = if (index == 0) 0.dp else 12.dp).fillMaxWidth().wrapContentHeight().background(color = colorResource(id = ColorRes.cardBackground), shape = RoundedCornerShape(8.dp)).padding(vertical = 4.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null inner list still draws an empty card with its background and
                        // padding.
                        dataList?.forEach { cardModel ->
                            UserProfileLayout(model = cardModel, onFieldClick = onFieldClick)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Horizontal icon-and-text button that takes its width from the caller's modifier, with a minimum
 * of 109dp.
 */
@Composable
fun ChatSelfButton(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    onClick: (() -> Unit) = {}
) {

    Row(
        modifier = modifier.defaultMinSize(minWidth = 109.dp).wrapContentHeight().background(color = colorResource(id = ColorRes.pageBackground), shape = RoundedCornerShape(4.dp)).clickable { onClick() }.padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            modifier = Modifier.padding(start = 4.dp),
            text = text,
            style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W500)
        )
    }
}

/**
 * Vertical button with the icon above the text and a minimum width of 109dp; the callback runs on
 * tap.
 */
@Composable
fun ChatFuncButton(
    modifier: Modifier = Modifier,
    icon: Painter,
    text: String,
    onClick: (() -> Unit) = {},
) {
    Column(
        modifier = modifier.defaultMinSize(minWidth = 109.dp).wrapContentHeight().background(color = colorResource(id = ColorRes.pageBackground), shape = RoundedCornerShape(4.dp)).padding(vertical = 8.dp).clickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
        Text(
            modifier = Modifier.padding(top = 4.dp),
            text = text,
            style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 14.sp, fontWeight = FontWeight.W500)
        )
    }
}

/**
 * Draws one profile field; the branch depends on placeHolder with its first character removed, and
 * on the runtime type of the wrapped value.
 */
@Composable
fun UserProfileLayout(
    modifier: Modifier = Modifier,
    model: UserDetailCardUiModel,
    onFieldClick: (String) -> Unit = {}
) {

    val placeHolder = model.placeHolder
    // drop(1) removes the first character of the placeholder before the comparison; a null
    // placeholder gives null here and falls through to the label row.
    if (placeHolder?.drop(1) == "assets") {

        val value = model.value.value
        val asset = value as? AssetData
        if (asset != null) {
            // The factory builds the classic view once, and update passes the asset again on every
            // recomposition.
            AndroidView(
                factory = { context -> UserAssetLayout(context) },
                update = { view -> view.setAssetData(asset) }
            )
        }
    } else {
        Row(
            modifier = modifier.padding(horizontal = 16.dp, vertical = 10.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = modifier.defaultMinSize(minWidth = 30.dp),
                text = model.label ?: "",
                style = TextStyle(color = colorResource(id = ColorRes.textSecondary), fontSize = 16.sp, fontWeight = FontWeight.W400)
            )

            // Non-string values skip this branch; only the userStructures placeholder is handled
            // for them, and other types show just the label.
            val value = (model.value.value as? String)
            if (value != null) {

                // Only phone numbers react to clicks
                var clickAction: ((Any) -> Unit)? = null
                // The phone case sets clickAction while choosing the style; email gets the link
                // colour but no action.
                val style = when (model.placeHolder?.drop(1)) {
                    "phone" -> {
                        val phoneStyle = TextStyle(color = colorResource(id = ColorRes.textLink), fontSize = 16.sp, fontWeight = FontWeight.W500)
                        clickAction = { onFieldClick(it.toString()) }
                        phoneStyle
                    }
                    "email" -> TextStyle(color = colorResource(id = ColorRes.textLink), fontSize = 16.sp, fontWeight = FontWeight.W500)
                    else -> TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W500)
                }

                // The click handler is attached to every value, but invoke on a null action does
                // nothing, so only phone values reach onFieldClick.
                Text(
                    text = value,
                    modifier = modifier.padding(start = 16.dp).defaultMinSize(minWidth = 30.dp).clickable(onClick = { clickAction?.invoke(value) }),
                    style = style
                )
            } else if (model.placeHolder?.drop(1) == "userStructures") {
                Column(
                    modifier = modifier.padding(start = 16.dp).fillMaxWidth()
                ) {
                    // Any value that is not a List draws an empty column.
                    val list = model.value.value as? List<*>
                    list?.forEachIndexed { index, item ->
                        val topPadding = if (index == 0) 0.dp else 16.dp
                        // Items that are not UserStructure are skipped, but their index still
                        // counts, so if the first item is skipped, the first structure drawn gets
                        // 16dp top padding.
                        val structure = item as? UserStructure
                        if (structure != null) {
                            // Example: "A/B/C" shows "C" above the full path, and a path with no
                            // slash shows the whole string twice.
                            val deepAbsoluteNamePath = structure.deepAbsoluteNamePath
                            // Last segment of the department path
                            val lastName = deepAbsoluteNamePath.split("/").lastOrNull() ?: ""
                            Row(
                                modifier = Modifier.padding(top = topPadding).fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                                    Text(
                                        modifier = modifier.defaultMinSize(minWidth = 30.dp),
                                        text = lastName,
                                        style = TextStyle(color = colorResource(id = ColorRes.textPrimary), fontSize = 16.sp, fontWeight = FontWeight.W400)
                                    )
                                    Text(
                                        modifier = modifier.defaultMinSize(minWidth = 30.dp),
                                        text = deepAbsoluteNamePath,
                                        style = TextStyle(color = colorResource(id = ColorRes.textTertiary), fontSize = 14.sp, fontWeight = FontWeight.W400)
                                    )
                                }
                                // A small structure icon drawn at the right end of each department
                                // row.
                                Image(
                                    painter = painterResource(id = DrawableIds.iconStructure),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
