/*
 * Base Parcelable for message snapshots whose parcel form is the single int 1. The creator reads
 * and discards that int and returns a fresh empty instance, so the write and the read must stay
 * paired.
 */
package com.ixlevel.whochat.imlib.v2.app.message.model

import android.os.Parcel
import android.os.Parcelable

/**
 * description：消息的基类缩略信息，供部分消息扩展使用
 */
open class SnapBeanV2:Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<SnapBeanV2> = SnapBeanCreator()
    }

    class SnapBeanCreator: Parcelable.Creator<SnapBeanV2> {
        override fun createFromParcel(parcel: Parcel): SnapBeanV2 {
            parcel.readInt()
            return SnapBeanV2()
        }

        override fun newArray(size: Int): Array<SnapBeanV2?> {
            return arrayOfNulls(size)
        }
    }
}
