package com.ixlevel.whochat.rtcroom.model

/** Why a meeting could not be started, with the text shown to the user. */
enum class Error(val message: String) {
    CREATE_ERROR_HAS_MEETING("当前已在会议中"),
    CREATE_ERROR_CREATE_MEETING_ID("创建会议失败")
}
