package com.garbetra.rtc.model

import com.garbetra.base.model.UserInfo

data class RoomInfo(
    val roomId: String,
    val f: String, //发起方手机号
    val t: String, //接收方手机号
    val launchType: Int, //0视频 1音频
    val callId: String?,
    val sid: String, //如果是主叫 sid为主叫手机号 如果是被叫 sid 则为被叫手机号
    val isCaller: Boolean //是否是呼叫方
) {
    /**
     * Declared in the body, these are left out of equals, hashCode, copy and toString.
     */
    var loginUser: UserInfo? = null
    var callUser: UserInfo? = null
}
