/*
 * Describes a remote emoji by id, labels, category ids and storage file names, and converts it to
 * and from the message extra JSON and Android parcels. buildExtra nests the fields under "optVal"
 * next to an "opt" tag, and recoverFromDb reads that nested object back through a Moshi adapter.
 * The parcel write and read orders must stay in step, with the int type in fifth place.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import org.json.JSONArray
import org.json.JSONObject

data class RemoteEmojiMessage(
	val eid: String,
	val name: String,
	val label: String,
	val desc: String,
	val type: Int,
	val categoryIdList: List<String>?,
	val picType: String,
	val bucketName: String,
	val fileName: String,
	val thumbnailFileName: String
) : IMessageContent {
	override fun buildExtra(moshi: Moshi): JSONObject {
		return JSONObject().apply {
			// This fixed tag marks the kind of extra. The keys inside optVal match the property
			// names that recoverFromDb's adapter reads back.
			put("opt", "DfjqEmoItem")
			put("optVal", JSONObject().apply {
				put("eid", eid)
				put("name", name)
				put("label", label)
				put("desc", desc)
				put("type", type)
				put("categoryIdList", JSONArray(categoryIdList))
				put("picType", picType)
				put("bucketName", bucketName)
				put("fileName", fileName)
				put("thumbnailFileName", thumbnailFileName)
			})
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(eid)
		out.writeString(name)
		out.writeString(label)
		out.writeString(desc)
		out.writeInt(type)
		// A null categoryIdList round-trips: writeStringList records it as null, and
		// createStringArrayList then returns null.
		out.writeStringList(categoryIdList)
		out.writeString(picType)
		out.writeString(bucketName)
		out.writeString(fileName)
		out.writeString(thumbnailFileName)
	}


	companion object {
		fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): RemoteEmojiMessage? {
			// Returns null when extra or optVal is absent, or when the adapter throws on malformed
			// JSON, so callers must handle a missing emoji.
			return try {
				val optVal = messageEntity.extra?.optJSONObject("optVal")
				if (optVal != null) {
					moshi.adapter(RemoteEmojiMessage::class.java)
						.fromJson(optVal.toString())
				} else null
			} catch (e: Exception) {
				null
			}
		}

		@JvmField
		val CREATOR: Parcelable.Creator<RemoteEmojiMessage> = Creator()
	}

	class Creator : Parcelable.Creator<RemoteEmojiMessage> {
		override fun createFromParcel(parcel: Parcel): RemoteEmojiMessage {
			return RemoteEmojiMessage(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readInt(),
				parcel.createStringArrayList(),
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<RemoteEmojiMessage?> {
			return arrayOfNulls(size)
		}
	}

}
