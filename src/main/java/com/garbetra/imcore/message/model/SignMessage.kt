/*
 * Carries a message-type code, two optional integers and three optional strings, and round-trips
 * them through an Android Parcel; createFromParcel must read in the same order writeToParcel
 * writes.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable

import com.garbetra.imcore.enums.MsgType

data class SignMessage(
    val msType: Int = MsgType.SIGNED.value,
    val status: Int? = null,
    val cc: Int? = null,
    val uuid: String? = null,
    val ack: String? = null,
    val seq: String? = null,
) : IMessageContent {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SignMessage> {
            override fun createFromParcel(source: Parcel): SignMessage {
                return SignMessage(
                    source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<SignMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0 // You can return 0 as describeContents is usually not used
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(msType)
        // A status of 5 is written as 1 then 5, while null writes just 0, so the reader knows
        // whether a second int exists.
        if (status == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(status)
        }
        if (cc == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(cc)
        }
        dest.writeString(uuid)
        dest.writeString(ack)
        dest.writeString(seq)
    }
}
