/*
 * Snapshot of a service message with thirteen string fields and its own Parcelable round trip.
 * writeToParcel writes every field as a string in constructor order. The nested creator rebuilds
 * the object by reading thirteen strings back in that same order and passing them positionally to
 * the constructor. Unlike the base class, no leading int is written or read.
 */
package com.ixlevel.whochat.imlib.v2.app.message.model

import android.os.Parcel
import android.os.Parcelable

/**
 * description：服务磁篮子缩略图信息
 */
data class ServiceMessageSnapV2 (var opt:String,
                                val appId:String,
                                val context:String?,
                                var link:String?,
                                var linkmobileurl:String?,
                                var messageid:String?,
                                var name:String?,
                                var time:String?,
                                var title:String?,
                                var appName:String?,
                                var iconUrl:String?,
                                var notifyType:String?,
                                var picUrl:String?):SnapBeanV2(){
    /**
     * This replaces the base class's int marker entirely. Adding, removing or reordering a field
     * here needs the same change in createFromParcel, or every later value shifts by one position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(opt)
        out.writeString(appId)
        out.writeString(context)
        out.writeString(link)
        out.writeString(linkmobileurl)
        out.writeString(messageid)
        out.writeString(name)
        out.writeString(time)
        out.writeString(title)
        out.writeString(appName)
        out.writeString(iconUrl)
        out.writeString(notifyType)
        out.writeString(picUrl)
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<ServiceMessageSnapV2> = ServiceMessageSnapCreator()
    }

    class ServiceMessageSnapCreator:Parcelable.Creator<ServiceMessageSnapV2> {
        override fun createFromParcel(parcel: Parcel): ServiceMessageSnapV2 = ServiceMessageSnapV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<ServiceMessageSnapV2?> = arrayOfNulls(size)
    }
}
