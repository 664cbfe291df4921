package app.msg

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imlib.v2.app.message.model.SnapBeanV2

/** A message of the v2 chat list, built from its record with its sender and quoted message. */
data class AppMsgBean2(
    val uuid: String,
    val authorInfo: UserInfo?,
    val isGroupMsg: Boolean,
    val msgType: Int?,
    val cc: Int?,
    val createTime: Long,
    val replyMsg: AppMsgBean2?,
    val data: SnapBeanV2?,
)
