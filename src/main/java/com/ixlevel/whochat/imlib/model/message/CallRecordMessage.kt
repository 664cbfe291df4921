/*
 * Call record content that writes its fields into the inherited extra for storage and rebuilds
 * itself from such an object.
 */
package com.ixlevel.whochat.imlib.model.message

import com.ixlevel.whochat.imlib.model.MessageContent
import com.ixlevel.whochat.imlib.rtc.LaunchType

import org.json.JSONObject

/**
 * 通话记录消息
 */
data class CallRecordMessage(
    val launchType: LaunchType,
    val callId:String,
    val roomId:String,
    val type:Int,
    val speakerDuring:String
):MessageContent(){


    override fun buildExtra(): JSONObject? {
        // Reuses an existing extra, so keys other than these five survive and these five are
        // overwritten on each call.
        if(extra == null){
            extra = JSONObject()
        }
        extra!!.put("roomId",roomId)
        extra!!.put("callingType",launchType)
        extra!!.put("callId",callId)
        extra!!.put("type", type)
        extra!!.put("speakerDuring",speakerDuring)
        return extra
    }

    companion object{
        /**
         * 反序列化 从DB中的内容抽取业务信息 并恢复
         */
       fun recoverFromDBExtra(extra: JSONObject): CallRecordMessage{
           val callingType = extra.optString("callingType")
           val roomId = extra.optString("roomId","")
           val type = extra.optInt("type")
           val callId = extra.optString("callId","")
           val speakerDuring = extra.optString("speakerDuring","")
           // valueOf throws IllegalArgumentException if callingType isn't a LaunchType name,
           // including the empty string that optString gives when the key is missing.
           val launchType = LaunchType.valueOf(callingType)
           return CallRecordMessage(launchType,callId,roomId,type,speakerDuring)
       }
    }
}
