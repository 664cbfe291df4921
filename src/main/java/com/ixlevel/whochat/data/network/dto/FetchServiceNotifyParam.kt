/*
 * Bundles a uid and a nullable timestamp, while cc and msgType default to the enum values shown.
 */
package com.ixlevel.whochat.data.network.dto

import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.enums.NotifyCC

data class FetchServiceNotifyParam(
    val uid: String,
    val timeStamp: Long?,
    val cc: Int = NotifyCC.SERVICE_CHANNEL.value,
    val msgType: Int = MsgType.NOTIFY.value
)
