/*
 * Represents one schedule participant and makes it Parcelable by hand; ScheduleDetailReponse
 * writes and reads it inline. Fields go out and come back in declaration order. The two nullable
 * ints each get a 0/1 presence flag before their value.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class ScheduleUser (
    val bucketName: String?,
    val fileName: String?,
    val isOrganizer: Int?,
    var status: Int?,
    val uid: String,
    val uname: String?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(bucketName)
    out.writeString(fileName)
    if (isOrganizer == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      out.writeInt(isOrganizer)
    }
    if (status == null) {
      out.writeInt(0)
    }
    else {
      out.writeInt(1)
      // status is a var, so Kotlin cannot smart-cast it after the null check, and !! is used
      // instead.
      out.writeInt(status!!)
    }
    out.writeString(uid)
    out.writeString(uname)
  }

  class Creator : Parcelable.Creator<ScheduleUser> {

    override fun createFromParcel(input: Parcel): ScheduleUser {
      val bucketName = input.readString()
      val fileName = input.readString()
      val isOrganizer = when(input.readInt()) {
        0 -> null
        else -> input.readInt()
      }
      val status = when(input.readInt()) {
        0 -> null
        else -> input.readInt()
      }
      // uid is declared non-null, so !! throws if a null was stored here.
      val uid = input.readString()!!
      val uname = input.readString()
      return ScheduleUser(bucketName, fileName, isOrganizer, status, uid, uname)
    }
    override fun newArray(size: Int): Array<ScheduleUser?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScheduleUser> = Creator()
  }}
