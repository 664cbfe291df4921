/*
 * Renders a meeting's member list: a top bar with back navigation above a two-tab pager. The tabs
 * split the meeting's user list into users currently in the meeting and invited users who are not
 * in it. MeetingUserScreen passes meetingInfo.value.userList and the caller's callbacks to
 * MeetingMemberPager. The pager derives both lists from each user's userStatus on every
 * recomposition and hands them to ActiveMeetingMembers and InActiveMeetingMembers, which draw each
 * user through UserItem. Invite, call and back actions only raise the caller's callbacks; the only
 * state changed here is the pager's current page.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

import app.meeting.MeetingInfo
import app.meeting.MeetingUserEntity
import app.res2.ColorRes
import app.res2.DrawableIds
import com.ixlevel.whochat.compose.ui.TopAppBar
import com.ixlevel.whochat.compose.ui.component.AvatarImage
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus

// Page tags: 1 = members in the meeting, 2 = invited members
@Composable
private fun MeetingMemberPager(
    modifier: Modifier = Modifier,
    pages :List<Int> = listOf(1, 2),
    members :List<MeetingUserEntity> = remember { mutableStateListOf() },
    inviteCount :MutableIntState= remember { mutableIntStateOf(0) },
    onInviteClick:()->Unit={},
    onCallClick:(List<String>)->Unit={},
) {
    // The page count is read through a lambda from pages.size. Page 0 is whichever tag comes first
    // in pages, which with the defaults is the in-meeting tab.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { pages.size })
    val coroutineScope = rememberCoroutineScope()
    // Rebuilt on each recomposition rather than remembered, so it is a fresh snapshot of members.
    // distinctBy keeps only the first entry per uid, so a user listed twice appears once, and the
    // uid keys in the LazyColumn stay unique.
    val meetingMember = members.filter { it.userStatus.value == RtcUserStatus.Meeting }.distinctBy { it.uid }.toMutableStateList()
    // This keeps every status except Meeting and None, for example Calling, Refused, TimeOut and
    // HandUp. A user whose status is None therefore appears in neither tab.
    val invitedMember = members.filter { it.userStatus.value != RtcUserStatus.Meeting && it.userStatus.value !=RtcUserStatus.None }.distinctBy { it.uid }.toMutableStateList()
    // The indicator and divider slots are left empty, so the selected tab is shown only by the
    // color of its button.
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(8.dp)),
        containerColor = colorResource(id = ColorRes.tabRowBackground),
        indicator = {},
        divider = {},
        tabs = {
            pages.forEachIndexed { index, s ->
                val isSelected=pagerState.currentPage == index
                // There is one Box per entry in pages. index is the pager position, and s is the
                // page tag passed to the title helper.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                ) {
                    // Clicking animates the pager to this page. That changes
                    // pagerState.currentPage, which recolors the buttons on the next
                    // recomposition.
                    Button(
                        onClick = {
                            coroutineScope.launch { pagerState.animateScrollToPage(index)}
                        },
                        modifier = Modifier
                            .padding(4.dp)
                            .fillMaxWidth()
                            .fillMaxHeight(),
                        shape = RoundedCornerShape(8.dp), // 设置圆角
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(   if (isSelected) ColorRes.lightContent else ColorRes.tabUnselected )
                        )
                    ) {
                        // The helper gets the tag, both derived lists and the selection flag, and
                        // returns a function. That function is applied to the button's content
                        // scope to emit the tab label.
                        meetMemberScreenMeetingMemberPagerTabTitle(s, meetingMember, invitedMember, isSelected)(this)
                    }
                }
            }
        },
    )
    // Each page index is turned into a tag through pages[page], so content follows the tag and not
    // the position. An unknown tag renders an empty page.
    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        when(pages[page]){
            1 -> {
                // invitedMembers here is the whole unfiltered members list, not invitedMember. The
                // invite cap below therefore counts every entry, including duplicates and users
                // whose status is None. Example: with 3 entries in members and inviteCount 3,
                // inviting is blocked.
                ActiveMeetingMembers(
                    modifier = Modifier.fillMaxSize(),
                    members = meetingMember,
                    invitedMembers = members,
                    inviteCount =inviteCount,
                    onInviteClick =onInviteClick
                )
            }
            2->{
                // Only this tab receives onCallClick. The rows in the in-meeting tab keep
                // UserItem's no-op default.
                InActiveMeetingMembers(
                    modifier = Modifier.fillMaxSize(),
                    members = invitedMember,
                    onCallClick=onCallClick
                )
            }
            else ->{}
        }
    }
}


/**
 * Shows the in-meeting members in a scrolling list, with an invite button pinned beneath it.
 */
@Composable
fun ActiveMeetingMembers(
    modifier: Modifier = Modifier,
    members :List<MeetingUserEntity> = remember { mutableStateListOf() },
    invitedMembers :List<MeetingUserEntity> = remember { mutableStateListOf() },
    inviteCount :MutableIntState= remember { mutableIntStateOf(0) },
    onInviteClick:()->Unit={},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the list the height left over in the Column, which keeps the button at
        // the bottom whatever the list length.
        LazyColumn(modifier = Modifier.weight(1f)){
            this.itemsIndexed(members, key = { _, item -> item.uid }){ _, item ->
                UserItem(user = item)
            }
        }
        // The button is never disabled. At or above the cap a click does nothing, and only the
        // color and text change. Example: inviteCount 5 and 4 invitedMembers gives 4<5, so invite
        // is allowed; with 5 members, 5<5 is false and the limit text shows. With the default
        // inviteCount of 0, inviting is never allowed.
        Button(
            onClick = {
                      if(invitedMembers.size< inviteCount.intValue){
                          onInviteClick()
                      }
            },
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(8.dp), // 设置圆角
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(id =if(invitedMembers.size< inviteCount.intValue) ColorRes.inviteEnabled else ColorRes.inviteDisabled )
            ),
        ) {
            // The label is chosen by the same comparison as the click and the color, so all three
            // always agree.
            Text(
                text = if(invitedMembers.size< inviteCount.intValue) "邀请参会人" else "参会人已达上限，暂不可邀请",
                style = MaterialTheme.typography.labelLarge.merge(
                    TextStyle(
                        color = colorResource(id = ColorRes.lightContent),
                        fontWeight = FontWeight.W500
                    )
                )
            )
        }
    }
}

/**
 * Shows invited members who are not in the meeting, each with a call action, or a centered
 * placeholder when there are none.
 */
@Composable
fun InActiveMeetingMembers(
    modifier: Modifier = Modifier,
    members :List<MeetingUserEntity> = remember { mutableStateListOf() },
    onCallClick:(List<String>)->Unit={}
) {
    // An empty list swaps the LazyColumn for placeholder text. wrapContentSize centers that text
    // within the space the caller's modifier gives.
    if(members.isEmpty()){
        Text(
            "暂无邀请成员",
            modifier =modifier.wrapContentSize(
                Alignment.Center),
            style = MaterialTheme.typography.bodyLarge.merge(TextStyle(
                color = colorResource(id = ColorRes.textSecondary))
            )
        )
    }else{
        // Rows here get onCallClick, so status-dependent call buttons in UserItem can reach the
        // caller.
        LazyColumn(modifier = modifier){
            this.itemsIndexed(members, key = { _, item -> item.uid }){ _, item ->
                UserItem(user = item, onCallClick = onCallClick)
            }
        }
    }
}

/**
 * Draws one member row with three parts: the avatar, then the name with status and host markers,
 * then a trailing call control chosen by userStatus.
 */
@Composable
internal fun UserItem(
    modifier: Modifier = Modifier,
    user : MeetingUserEntity,
    onCallClick: (List<String>) -> Unit={}
) {
    Row(modifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .height(80.dp)
        .clickable {

        }
        , verticalAlignment = Alignment.CenterVertically
    ) {
        // The caller's modifier parameter is reused for the avatar, the text column and the host
        // tag, not only the Row. Anything passed in is therefore applied at each of those levels.
        // The avatar shows a loading state only while the user is Calling.
        AvatarImage(
            modifier = modifier.size(56.dp),
            uid = user.uid,
            source = user.userInfo,
            showLoading = user.userStatus.value == RtcUserStatus.Calling
        )
        Column (modifier=modifier
            .padding(start = 12.dp)
            .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Text(
                buildAnnotatedString {
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(id = ColorRes.textPrimary),
                            fontSize = MaterialTheme.typography.bodyLarge.fontSize
                        )
                    ) {
                        // A missing userInfo leaves the name empty, so only the self and status
                        // suffixes are shown.
                        append(user.userInfo?.showName ?: "")
                        if(user.isSelf.value){
                            append("(我)")
                        }
                        // This inner span sits inside the primary-colored span, so only the suffix
                        // takes the secondary color. Only Refused and TimeOut add a suffix.
                        when(user.userStatus.value){
                            RtcUserStatus.Refused->{
                                withStyle(
                                    style = SpanStyle(
                                        color = colorResource(id = ColorRes.textSecondary)
                                    )
                                ) {
                                    append("(已拒绝)")
                                }
                            }
                            RtcUserStatus.TimeOut->{
                                withStyle(
                                    style = SpanStyle(
                                        color = colorResource(id = ColorRes.textSecondary)
                                    )
                                ) {
                                    append("(未接听)")
                                }
                            }
                            else->{}
                        }
                    }
                }
            )
            // The host tag appears under the name only when isMaster is set.
            if(user.isMaster.value){
                Text(
                    "主持人",
                    modifier=modifier
                        .padding(top = 2.dp)
                        .background(colorResource(id = ColorRes.hostTagBackground), RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = colorResource(id = ColorRes.hostTagText),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
        // Refused, TimeOut and HandUp get a clickable call label, and Calling gets a static
        // in-progress label. Any other status leaves the trailing area empty.
        when(user.userStatus.value){
            RtcUserStatus.Refused, RtcUserStatus.TimeOut,RtcUserStatus.HandUp->{
                // clickable comes after wrapContentSize, so the tap area is the centered text
                // itself, not the whole 96x40 dp background box.
                Text(
                    "呼叫",
                    modifier = Modifier
                        .size(96.dp, 40.dp)
                        .background(
                            colorResource(id = ColorRes.callButtonBackground),
                            RoundedCornerShape(4.dp)
                        )
                        .wrapContentSize(
                            Alignment.Center)
                        .clickable {
                                   // Calls are requested one uid at a time, wrapped in a list to
                                   // fit the callback's list parameter. Example: tapping a TimeOut
                                   // user with uid "a" sends listOf("a").
                                   onCallClick(listOf(user.uid))
                        },
                    style = MaterialTheme.typography.labelMedium.merge(TextStyle(
                        color = colorResource(id = ColorRes.callButtonText))
                    )
                )
            }
            RtcUserStatus.Calling->{
                Text(
                    "呼叫中",
                    modifier = Modifier
                        .size(96.dp, 40.dp)
                        .wrapContentSize(
                            Alignment.Center),
                    style = MaterialTheme.typography.labelMedium.merge(TextStyle(
                        color = colorResource(id = ColorRes.callButtonText))
                    )
                )
            }
            else->{}
        }
    }
}

/**
 * Top-level screen: a title bar with navigation icons above the member pager, fed from the current
 * MeetingInfo.
 */
@Composable
fun MeetingUserScreen(
    modifier: Modifier = Modifier,
    meetingInfo : MutableState<MeetingInfo> = remember { mutableStateOf(MeetingInfo())},
    inviteCount :MutableIntState= remember { mutableIntStateOf(0) },
    onBackClick:()->Unit={},
    onInviteClick:()->Unit={},
    onCallClick:(List<String>)->Unit={},
) {
    val showClose= remember {
        mutableStateOf(false)
    }
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = {
                Text("成员列表")
            },
            centerTitle = true,
            navigationIcon = {
                Row(modifier=Modifier.padding(start = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    if(showClose.value){
                        Image(
                            painter = painterResource(
                                id = DrawableIds.iconClose
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 10.dp)
                                .size(36.dp)
                                .clickable {

                                }
                        )
                    }
                    Image(
                        painter = painterResource(
                            id = DrawableIds.iconBack
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .clickable {
                                // Back only forwards to the caller; navigation itself is left to
                                // onBackClick.
                                onBackClick()
                            }
                    )
                }
            }
        )
        // userList is read through meetingInfo.value, so assigning a new MeetingInfo recomposes
        // the pager with the new list. The pager then re-derives both tabs from it.
        MeetingMemberPager(
            members = meetingInfo.value.userList,
            inviteCount =inviteCount,
            onInviteClick = onInviteClick,
            onCallClick=onCallClick
        )
    }
}
