/*
 * Carries one courseware task between Android components by implementing Parcelable by hand.
 * writeToParcel writes six strings and then three nullable ints, and the Parcel constructor reads
 * them back in exactly that order. Any field added, removed or reordered must therefore change
 * both sides together, or later values are read into the wrong fields. CREATOR is the entry point
 * the framework uses to rebuild instances from a Parcel.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class CourseWareTaskData(
    val taskId: String?,
    val taskName: String?,
    val materialId: String?,
    val taskType: String?,
    val joinUserNum: String?,
    val orderNum: String?,
    val isCompulsory: Int?,
    val isTaught: Int?,
    val isViewed: Int?
 ) : Parcelable {
    // Nullable ints are stored as a presence flag followed by the value
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        parcel.writeString(taskName)
        parcel.writeString(materialId)
        parcel.writeString(taskType)
        parcel.writeString(joinUserNum)
        parcel.writeString(orderNum)
        if (isCompulsory == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isCompulsory)
        }
        // isTaught = 3 takes two ints, 1 and then 3, while null takes the single int 0, so the
        // reader must check the flag before it reads a value.
        if (isTaught == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isTaught)
        }
        if (isViewed == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(isViewed)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseWareTaskData> {
        override fun createFromParcel(parcel: Parcel): CourseWareTaskData {
            return CourseWareTaskData(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<CourseWareTaskData?> {
            return arrayOfNulls(size)
        }
    }
}
