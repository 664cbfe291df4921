package im.model

import org.json.JSONObject

/**
 * IM消息实体类
 *
 * @property uuid String
 * @property sid String
 * @property isGroup Boolean
 * @property sourceId String
 * @property subscriberId String
 * @property msgType Int?
 * @property cc Int?
 * @property opt String?
 * @property msgStatus Int?
 * @property message String?
 * @property at String?
 * @property needAck Boolean
 * @property receiveAckState Int?
 * @property sendAckState Int?
 * @property msgSource Int?
 * @property createTime Long
 * @property ref String?
 * @property extra JSONObject?
 * @property uid String
 */
data class MessageRecord(
    val uuid:String,
    val sid:String,
    val isGroup:Boolean,
    val sourceId: String,
    val subscriberId:String,
    val msgType: Int?,
    val cc: Int?,
    val opt: String?,
    val msgStatus: Int?,
    val message: String?,
    val at: String?,
    val needAck: Boolean,
    val receiveAckState: Int?,
    val sendAckState: Int?,
    val msgSource: Int?,
    val createTime: Long,
    val ref: String?,
    val extra: JSONObject?,
    val uid: String
) {
    // 文本形式以 MessageEntity 为名
    override fun toString(): String =
        "MessageEntity(uuid=$uuid, sid=$sid, isGroup=$isGroup, sourceId=$sourceId, subscriberId=$subscriberId" +
            ", msgType=$msgType, cc=$cc, opt=$opt, msgStatus=$msgStatus, message=$message, at=$at" +
            ", needAck=$needAck, receiveAckState=$receiveAckState, sendAckState=$sendAckState, msgSource=$msgSource" +
            ", createTime=$createTime, ref=$ref, extra=$extra, uid=$uid)"
}
