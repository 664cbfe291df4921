/*
 * Schedule entry that can be passed through Android Parcels: writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Each nullable Int is stored as a presence flag followed by the value.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class CalendarScheduleBean(
    val calendarId: String?,
    val creator: String?,
    var endTime: Long,
    val isPublic: Int?,
    val scheduleId: String,
    var selfStatus: Int?,
    var startTime: Long,
    var title: String?
) : Parcelable {

    /**
     * A flag of 0 yields null without reading a value, and any other flag makes it read the
     * following Int, so a missing value costs one Int instead of two; scheduleId throws if the
     * parcel held null there.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt().let { hasValue -> if (hasValue == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readInt().let { hasValue -> if (hasValue == 0) null else parcel.readInt() },
        parcel.readLong(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(calendarId)
        out.writeString(creator)
        out.writeLong(endTime)
        if (isPublic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isPublic)
        }
        out.writeString(scheduleId)
        // selfStatus is a var, so Kotlin cannot smart-cast it after the null check and it needs
        // !!, while isPublic is a val and can be smart-cast.
        if (selfStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selfStatus!!)
        }
        out.writeLong(startTime)
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<CalendarScheduleBean> {
        override fun createFromParcel(parcel: Parcel): CalendarScheduleBean {
            return CalendarScheduleBean(parcel)
        }

        override fun newArray(size: Int): Array<CalendarScheduleBean?> {
            return arrayOfNulls(size)
        }
    }
}
