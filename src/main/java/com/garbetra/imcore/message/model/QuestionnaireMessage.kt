/*
 * Carries a questionnaire message's four text fields, moves them across Android parcels and
 * rebuilds them from a stored message entity's extra JSON. The write order in writeToParcel must
 * match the read order in the Creator, field for field.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class QuestionnaireMessage(
	val title: String,
	val context: String,
	val publisher: String,
	val businessId: String
) : IMessageContent {
	/**
	 * Defers to the interface's default, so no questionnaire-specific extra is built here.
	 */
	override fun buildExtra(moshi: Moshi): JSONObject? {
		return super.buildExtra(moshi)
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes the four strings in constructor order, and createFromParcel reads them back in the
	 * same order, so reordering either side swaps fields.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(title)
		out.writeString(context)
		out.writeString(publisher)
		out.writeString(businessId)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<QuestionnaireMessage> = Creator()
		/**
		 * A null extra or a missing key gives an empty string for that field.
		 */
		fun recoverFromDb(messageEntity: MessageEntity): QuestionnaireMessage {
			val extra = messageEntity.extra
			return QuestionnaireMessage(
				extra?.optString("title") ?: "",
				extra?.optString("context") ?: "",
				extra?.optString("publisher") ?: "",
				extra?.optString("businessId") ?: ""
			)
		}
	}

	class Creator : Parcelable.Creator<QuestionnaireMessage> {
		override fun createFromParcel(parcel: Parcel): QuestionnaireMessage {
			return QuestionnaireMessage(
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!,
				parcel.readString()!!
			)
		}

		override fun newArray(size: Int): Array<QuestionnaireMessage?> {
			return arrayOfNulls(size)
		}
	}

}
