package com.ixlevel.whochat.imlib.util

import android.util.Log
import com.garbetra.imcore.enums.LaunchType
import com.garbetra.imcore.message.model.CallRecordMessage
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.store.UserInfo

object MessageUtils {
    private val TAG = MessageUtils::class.simpleName

    suspend fun handleCallRecordText(fromId: String,toId: String, message: CallRecordMessage): Pair<String,String> {
        val showStyle =
            if (message.launchType.type == LaunchType.AUDIO.type) "语音通话" else "视频通话"
        // Owner: this user's uid equals the room id; swaps the cancel/reject wording below.
        val isHomeOwner = UserInfo.instance.uid == message.roomId//我是房主

        return when (message.type) {
            0 -> {
                // 拒绝：显示本人名称
                var myName = ""
                // Name, then phone, then email, else empty.
                myName = UserInfo.instance.userName ?: UserInfo.instance.userPhone?: UserInfo.instance.email?: ""
                Log.d(TAG, "handleCallRecordText: myName = $myName")
                val subStr = if(isHomeOwner) "取消了${showStyle}" else "拒绝了${showStyle}"
                Pair(myName, subStr)
            }
            1 -> {
                // 取消：显示对方名称

                val userID = if (UserInfo.instance.uid == fromId) toId else fromId
                val info = IMCenter.getInstance().userInfoManager
                    .loadUserInfo(userID)
                val subStr = if(isHomeOwner) "拒绝了${showStyle}" else "取消了${showStyle}"
                Pair(info?.name?:"", subStr)
            }
            else -> {
                // Any other type shows only the duration, with no name.
                val subStr ="通话结束：${message.speakerDuring}"
                Pair("", subStr)
            }
        }
    }
}
