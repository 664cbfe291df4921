/*
 * Holds the UUIDs of messages to recall, and writes them as a JSON array in the message extra and
 * as a string list in parcels.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Moshi
import org.json.JSONArray
import org.json.JSONObject

data class RecallMessage(
	val uuids: List<String>
) : IMessageContent {
	override fun buildExtra(moshi: Moshi): JSONObject {
		val json = JSONObject()
		// For example, ["a","b"] gives {"uuids":["a","b"]}, and an empty list gives an empty
		// array.
		json.put("uuids", JSONArray(uuids))
		return json
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeStringList(uuids)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<RecallMessage> = Creator()
	}

	class Creator : Parcelable.Creator<RecallMessage> {
		override fun createFromParcel(parcel: Parcel): RecallMessage {
			// This pairs with writeStringList, and writeToParcel is always given a non-null list.
			return RecallMessage(parcel.createStringArrayList()!!)
		}

		override fun newArray(size: Int): Array<RecallMessage?> {
			return arrayOfNulls(size)
		}
	}

}
