/*
 * Describes one participant: a fixed uid and optional user info, plus a separate Compose state per
 * attribute. Each attribute can change in place and recompose only the UI that reads it.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus

/**
 * Volume and invitedAt use primitive int and long state holders. invitedAt defaults to creation
 * time in milliseconds, and status starts at None.
 */
data class MeetingUserEntity constructor(
    val uid: String,
    val userInfo: UserInfo?,
    val isMaster: MutableState<Boolean> = mutableStateOf(false),
    val isSelf: MutableState<Boolean> = mutableStateOf(false),
    val isVideoAvailable: MutableState<Boolean> = mutableStateOf(false),
    val isAudioAvailable: MutableState<Boolean> = mutableStateOf(false),
    val volume: MutableState<Int> = mutableIntStateOf(0),
    val userStatus: MutableState<RtcUserStatus> = mutableStateOf(RtcUserStatus.None),
    val invitedAt: MutableState<Long> = mutableLongStateOf(System.currentTimeMillis())
)
