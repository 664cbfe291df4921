/*
 * Holds an AI message variant with an integer type, a subtype and an action, and serializes it to
 * a JSON extra or a Parcel. Only the FASTGPT channel produces keys in buildExtra, and every other
 * channel yields an empty object.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.enums.Channel
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class AiMessageV2(
  val message: String?,
  val channel: String,
  val aiType: Int?,
  val aiSubType: String?,
  val actType: String?,
): IMessageContent, Parcelable {
  override fun buildExtra(moshi: Moshi): JSONObject {
    val json = JSONObject()

    if (channel == Channel.FASTGPT.value) {
      // askStream is only a default: when actType is non-null, the later put replaces it, so an
      // actType of ACT_TYPE_STOP ends up as actType "stop".
      json.put("actType", "askStream")
      aiType?.let {
        json.put("aiType", it)
      }
      aiSubType?.let {
        json.put("aiSubType", it)
      }
      actType?.let {
        json.put("actType", it)
      }
    }

    return json
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flag: Int) {
    out.run {
      writeString(message)
      writeString(channel)
      // 先写是否存在的标记，再写值
      if (aiType == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(aiType)
      }
      writeString(aiSubType)
      writeString(actType)
    }
  }

  companion object {
    val ACT_TYPE_STOP = "stop"
    @JvmField
    val CREATOR: Parcelable.Creator<AiMessageV2> = object : Parcelable.Creator<AiMessageV2> {
      override fun createFromParcel(parcel: Parcel): AiMessageV2 {
        return AiMessageV2(
          parcel.readString(),
          parcel.readString()!!,
          parcel.readInt().let { if (it == 0) null else parcel.readInt() },
          parcel.readString(),
          parcel.readString(),
        )
      }
      override fun newArray(size: Int): Array<AiMessageV2?> {
        return arrayOfNulls(size)
      }
    }
  }
}
