/*
 * Describes one asset entry and implements Parcelable by hand so it can be passed through Android
 * Parcels. writeToParcel and CREATOR must handle the fields in exactly the same order.
 */
package com.garbetra.imcore.di.providers.http.data.response

import android.os.Parcel
import android.os.Parcelable

data class AssetInfo(
    val asName: String?,
    val qty: Double?,
    val sn: String?,
    val source: String?,
    val specification: String?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asName)
        // qty is written as a presence flag followed by the value
        if (qty == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(qty)
        }
        parcel.writeString(sn)
        parcel.writeString(source)
        parcel.writeString(specification)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetInfo> {
            override fun createFromParcel(parcel: Parcel): AssetInfo {
                return AssetInfo(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AssetInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
