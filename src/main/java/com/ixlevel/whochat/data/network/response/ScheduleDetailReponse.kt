/*
 * Represents one schedule entry and lets it travel between Android components as a Parcel.
 * writeToParcel writes the fields by hand in declaration order. Creator.createFromParcel reads
 * them back in exactly that order, so the two must always be changed together. Nullable ints, the
 * nested organizer and both lists are preceded by a 0/1 presence flag. toCalendarSchedule maps the
 * entry onto a smaller CalendarScheduleBean.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class ScheduleDetailReponse (
    val calendarId: String,
    val description: String?,
    val endTime: Long,
    val isNotification: Int?,
    val organizer: ScheduleUser?,
    val place: String?,
    val remindTime: List<Int>?,
    val scheduleId: String,
    val selfStatus: Int?,
    val startTime: Long,
    val title: String?,
    val userList: List<ScheduleUser>?,
) : Parcelable {


    /**
     * Copies calendarId, endTime, scheduleId, selfStatus, startTime and title into the bean,
     * passing null in the second and fourth positions; description, place, reminders, organizer
     * and users are left out.
     */
    fun toCalendarSchedule(): CalendarScheduleBean {
        return CalendarScheduleBean(
            calendarId,
            null,
            endTime,
            null,
            scheduleId,
            selfStatus,
            startTime,
            title
        )
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of writes is the wire format. Each value must be read back at the same position by
     * createFromParcel, or every later field is misread.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(calendarId)
        out.writeString(description)
        out.writeLong(endTime)
        // An int flag precedes each optional value: 0 means absent, and 1 means the next int holds
        // the value.
        if (isNotification == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(isNotification)
        }
        if (organizer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The organizer's fields are written inline without a class name, so the reader must
            // call ScheduleUser.CREATOR directly rather than readParcelable.
            organizer.writeToParcel(out, flags)
        }
        out.writeString(place)
        // Each list is written as a flag, then its size, then its items. For [5, 10] the ints
        // written are 1, 2, 5, 10, while an empty list writes 1, 0 and reads back as empty rather
        // than null.
        if (remindTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(remindTime.size)
            for (item in remindTime) {
                out.writeInt(item)
            }
        }
        out.writeString(scheduleId)
        if (selfStatus == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selfStatus)
        }
        out.writeLong(startTime)
        out.writeString(title)
        if (userList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt( userList.size)
            for (item in userList) {
                item.writeToParcel(out, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ScheduleDetailReponse> {

        override fun createFromParcel(input: Parcel): ScheduleDetailReponse {
            // Both ids are declared non-null, so parcels from writeToParcel always hold a string
            // here. A null read at this position throws NullPointerException.
            val calendarId = input.readString()!!
            val description = input.readString()
            val endTime = input.readLong()
            // Any nonzero flag, not only 1, is treated as present.
            val isNotification = when (input.readInt()) {
                0 -> null
                else -> input.readInt()
            }
            val organizer = when (input.readInt()) {
                0 -> null
                else -> ScheduleUser.CREATOR.createFromParcel(input)
            }
            val place = input.readString()
            val remindTime = when (input.readInt()) {
                0 -> null
                else -> {
                    val count = input.readInt()
                    // The list is presized from the stored count and then filled with exactly
                    // count ints.
                    ArrayList<Int>(count).apply {
                        for (index1 in 0 until count) {
                            add(input.readInt())
                        }
                    }
                }
            }
            val scheduleId = input.readString()!!
            val selfStatus = when (input.readInt()) {
                0 -> null
                else -> input.readInt()
            }
            val startTime = input.readLong()
            val title = input.readString()
            val userList = when (input.readInt()) {
                0 -> null
                else -> {
                    val count = input.readInt()
                    ArrayList<ScheduleUser>(count).apply {
                        for (index1 in 0 until count) {
                            add(ScheduleUser.CREATOR.createFromParcel(input))
                        }
                    }
                }
            }
            return ScheduleDetailReponse(
                calendarId,
                description,
                endTime,
                isNotification,
                organizer,
                place,
                remindTime,
                scheduleId,
                selfStatus,
                startTime,
                title,
                userList
            )
        }

        override fun newArray(size: Int): Array<ScheduleDetailReponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScheduleDetailReponse> = Creator()
    }}
