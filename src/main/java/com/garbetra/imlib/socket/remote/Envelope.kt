/*
 * Carries a message and its UUID between processes as a Parcelable, with an isCache flag that
 * defaults to true. writeToParcel writes the two strings and then the flag as an int, and Creator
 * reads them back in that same order, so both must change together.
 */
package com.garbetra.imlib.socket.remote

import android.os.Parcel
import android.os.Parcelable

data class Envelope(val messageUUID: String, val message: String, var isCache: Boolean = true) :
    Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(messageUUID)
        out.writeString(message)
        out.writeInt(if (isCache) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Envelope> = Creator()
    }

    class Creator : Parcelable.Creator<Envelope> {
        override fun newArray(size: Int): Array<Envelope?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): Envelope {
            return parcel.run {
                Envelope(readString()!!, readString()!!, readInt() != 0)
            }
        }
    }
}
