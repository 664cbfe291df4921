/*
 * Holds one seat occupant in an RTC room, keyed by uid. Each changeable flag, the volume, the
 * status and the invite time sits in its own Compose MutableState, so composables that read
 * `.value` recompose when it changes. The video view is a plain body property rather than a
 * constructor parameter, so it is left out of the generated equals, hashCode and copy.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.rtcroom.model.RtcUserStatus
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Every instance gets fresh state holders from the defaults. invitedAt takes the clock time at
 * construction. A generated copy() passes the same holder references along, so the copy and the
 * original share their state.
 */
data class SeatUserEntity(
    val uid: String,
    val userInfo: UserInfo?,
    val isMaster: MutableState<Boolean> = mutableStateOf(false),
    val isSelf: MutableState<Boolean> = mutableStateOf(false),
    val isVideoAvailable: MutableState<Boolean> = mutableStateOf(false),
    val isAudioAvailable: MutableState<Boolean> = mutableStateOf(false),
    val volume: MutableState<Int> = mutableIntStateOf(0),
    val userStatus: MutableState<RtcUserStatus> = mutableStateOf(RtcUserStatus.None),
    val invitedAt: MutableState<Long> = mutableLongStateOf(System.currentTimeMillis())
) {

    // 腾讯云视频组件：仅保存视图引用，不参与状态管理
    var cloudVideoView: TXCloudVideoView? = null

    override fun toString(): String {
        // Reads each holder's current `.value`, so the text shows live values rather than the
        // state wrappers. userInfo is not printed.
        return "SeatUserEntity(uid=$uid, isMaster=${isMaster.value}, isSelf=${isSelf.value}, isVideoAvailable=${isVideoAvailable.value}, isAudioAvailable=${isAudioAvailable.value}, volume=${volume.value}, userStatus=${userStatus.value}, invitedAt=${invitedAt.value}, cloudVideoView=$cloudVideoView)"
    }

}
