package com.ixlevel.whochat.rtcroom

/**
 * Every call suspends and reports errors through callback's err string. The default callback
 * discards them.
 */
interface IMeetingEngine {
    /**
     * 拒绝进入会议房间
     * @param meetingId 房间id
     * @param callback 回调参数
     */
    suspend fun refuseInviteMeeting(meetingId: String, callback: (err: String) -> Unit = { }): Any

    /**
     * 接受进入会议房间
     * @param meetingId 房间id
     * @param callback 回调参数
     */
    suspend fun acceptInviteMeeting(meetingId: String, callback: (err: String) -> Unit = { }): Any

    /**
     * 离开房间
     * @param meetingId 房间id
     * @param groupId 房间id或群id
     * @param keepGroup 是否删除群
     * @param callback 回调参数
     */
    suspend fun leaveQuickMeeting(
        meetingId: String,
        groupId: String,
        keepGroup: Boolean = true,
        callback: (err: String) -> Unit = { }
    ): Any

    /**
     * 邀请成员进入房间
     * @param meetingId 房间id
     * @param users 成员id列表
     * @param callback 回调参数
     */
    suspend fun invite2QuickMeeting(
        meetingId: String,
        users: List<String>,
        callback: (err: String) -> Unit = { }
    ): Any

}
