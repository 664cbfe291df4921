/*
 * Carries seven optional user profile strings and lets Android pass them between components as a
 * Parcelable. writeToParcel and createFromParcel must handle the fields in the same order, since a
 * parcel is read back by position.
 */
package com.ixlevel.whochat.data.network.response

import android.os.Parcel
import android.os.Parcelable

data class CreateUser(
    val uid: String? =null,
    val name: String? =null,
    val phone:String? =null,
    val email:String? =null,
    val bucketName:String? =null,
    val fileName :String? =null,
    val profileUrl :String? =null
): Parcelable {

    /**
     * Writes the fields in constructor order; a null field is written as a null string and is read
     * back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(bucketName)
        parcel.writeString(fileName)
        parcel.writeString(profileUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds the static CREATOR field it needs to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<CreateUser> {
        /**
         * Each readString fills the next constructor parameter, matching the write order above.
         */
        override fun createFromParcel(parcel: Parcel): CreateUser {
            return CreateUser(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CreateUser?> {
            return arrayOfNulls(size)
        }
    }
}
