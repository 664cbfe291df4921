/*
 * Carries call signalling data, such as SDP and candidate fields along with call, room and
 * invitation details, as message content that can be parcelled between Android components.
 * buildExtra puts only the SDP and candidate fields into the JSON extra, while every field travels
 * through the Parcel. writeToParcel and CREATOR must write and read the same sixteen fields in the
 * same order. Nullable Int and Boolean values are each preceded by a presence flag.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class CallSignMessage(
    var unit: String = "mesh",
    val callType: String,
    val signalType: String,
    val roomId: String? = null,
    val callId: String? = null,
    var sdp: String? = null,
    var type: String? = null,
    var sdpMid:String? = null,
    var sdpMLineIndex: Int? = null,
    var candidate:String? = null,
    var subject: String? = null,
    var invitee: List<String>? = null,
    var initiator:String? = null,
    var gRef:String? = null,
    var isConnected: Boolean? = null,
    var speakingDur:String? = null
): IMessageContent, Parcelable {

    /**
     * org.json removes a key when put receives null, so unset fields are absent from the result
     * rather than stored as JSON null.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("sdp", this.sdp)
        jsonObject.put("type", this.type)
        jsonObject.put("sdpMid", this.sdpMid)
        jsonObject.put("sdpMLineIndex", this.sdpMLineIndex)
        jsonObject.put("candidate", this.candidate)
        return jsonObject
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CallSignMessage> = object : Parcelable.Creator<CallSignMessage> {
            override fun createFromParcel(source: Parcel): CallSignMessage {
                // The first three strings are asserted non-null because unit, callType and
                // signalType are non-nullable. For sdpMLineIndex and isConnected, a flag of 0
                // means null and any other flag means the next int is the value; for example, flag
                // 1 followed by 0 yields isConnected false.
                return CallSignMessage(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.createStringArrayList(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readString(),
                )
            }

            override fun newArray(size: Int): Array<CallSignMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.unit)
        dest.writeString(this.callType)
        dest.writeString(this.signalType)
        dest.writeString(this.roomId)
        dest.writeString(this.callId)
        dest.writeString(this.sdp)
        dest.writeString(this.type)
        dest.writeString(this.sdpMid)
        // Writes the presence flag and then the value: null writes only 0, while 2 writes 1
        // followed by 2, which matches the reader in CREATOR.
        this.sdpMLineIndex.let {
            if(sdpMLineIndex == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it!!)
            }
        }

        dest.writeString(this.candidate)
        dest.writeString(this.subject)
        // This is paired with createStringArrayList on the read side, so a null list comes back as
        // null.
        dest.writeStringList(this.invitee)
        dest.writeString(this.initiator)
        dest.writeString(this.gRef)

       // Uses the same flag scheme as sdpMLineIndex, with true stored as 1 and false as 0 after
       // the flag.
       this.isConnected.let {
           if(isConnected == null) {
               dest.writeInt(0)
           } else {
               dest.writeInt(1)
               dest.writeInt(if(it!!) { 1 } else { 0 })
           }
       }

        // This field is written last, so any new field must go after it here and at the matching
        // place at the end of createFromParcel.
        dest.writeString(this.speakingDur)
    }
}
