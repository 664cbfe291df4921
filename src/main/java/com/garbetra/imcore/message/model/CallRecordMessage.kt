/*
 * Carries call record fields as message content in two forms. buildExtra turns it into a JSON
 * extra and recoverFromDb rebuilds it from a stored MessageEntity's extra. writeToParcel and
 * CREATOR move it between Android components through a Parcel. Each pair must agree: the JSON side
 * on key names, the Parcel side on field order.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.enums.LaunchType
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class CallRecordMessage(
    val launchType: LaunchType,
    val callId: String,
    val roomId: String,
    val type: Int,
    val cancellerUid: String,
    val speakerDuring: String,
    ) : IMessageContent, Parcelable {

    /**
     * The launch type is stored under the key callingType, not launchType, and recoverFromDb reads
     * it back by that key, so the two names must change together.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("roomId", roomId)
        jsonObject.put("callingType", launchType)
        jsonObject.put("callId", callId)
        jsonObject.put("type", type)
        jsonObject.put("cancellerUid", cancellerUid)
        jsonObject.put("speakerDuring", speakerDuring)
        return jsonObject
    }

    companion object {
        /**
         * Returns null when the entity has no extra. Missing string keys become empty strings and
         * a missing type becomes 0. callingType must hold an exact LaunchType name, because
         * valueOf throws IllegalArgumentException otherwise, including for the empty string
         * optString gives when the key is absent.
         */
        fun recoverFromDb(messageEntity: MessageEntity): CallRecordMessage? {
            return messageEntity.extra?.let {
                val callingType = it.optString("callingType")
                // This return exits recoverFromDb itself, not only the let block.
                return CallRecordMessage(
                    launchType = LaunchType.valueOf(callingType),
                    roomId = it.optString("roomId", ""),
                    type = it.optInt("type"),
                    callId = it.optString("callId", ""),
                    cancellerUid = it.optString("cancellerUid", ""),
                    speakerDuring = it.optString("speakerDuring", "")
                )
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<CallRecordMessage> =
            object : Parcelable.Creator<CallRecordMessage> {
                // Reads the fields in exactly the order writeToParcel writes them; type is the
                // only int and comes fourth.
                override fun createFromParcel(source: Parcel): CallRecordMessage {
                    return CallRecordMessage(
                        LaunchType.valueOf(source.readString()!!),
                        source.readString()!!,
                        source.readString()!!,
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<CallRecordMessage?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * launchType is written by name so that CREATOR can restore it with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.launchType.name)
        dest.writeString(this.callId)
        dest.writeString(this.roomId)
        dest.writeInt(this.type)
        dest.writeString(this.cancellerUid)
        dest.writeString(this.speakerDuring)
    }

}
