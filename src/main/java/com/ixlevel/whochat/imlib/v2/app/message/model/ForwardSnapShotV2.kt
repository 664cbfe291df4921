/*
 * Holds a forward's title, its per-item user name and content pairs, and untyped source and
 * message-id lists; parceling comes from SnapBeanV2.
 */
package com.ixlevel.whochat.imlib.v2.app.message.model

/**
 *
 * @Description: 消息转发缩略信息
 */
data class ForwardSnapShotV2(
    val title:String,
    val itemSnaps: List<MsgItemSnapV2>?,
    val source:List<*>,
    val msgIds:List<*>): SnapBeanV2() {

    data class MsgItemSnapV2(val userName:String,
                             val content: CharSequence)
}
