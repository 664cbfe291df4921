/*
 * Holds an AI chat message with its channel and optional local and cloud image locations. It turns
 * the message into a channel-specific JSON extra or an Android Parcel. buildExtra chooses JSON
 * keys by matching channel against Channel values, and writeToParcel and CREATOR must agree on
 * field order.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.base.utils.getExistingFile
import com.garbetra.imcore.enums.Channel
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class AiMessage(
  val message: String,
  val channel: String,
  val localUri: String?,
  val cloudUri: String?,
): IMessageContent, Parcelable {
  override fun buildExtra(moshi: Moshi): JSONObject {
    val json = JSONObject()
    // A channel that matches none of the four branches falls through, and the returned object
    // stays empty.
    when (channel) {
      Channel.BING.value -> {
        json.put("imageUrl", cloudUri)
        json.put("originalImageUrl", cloudUri)
      }
      Channel.BARD.value -> {
        json.put("imagePath", cloudUri)
        // fileName is added only when localUri is non-empty and getExistingFile returns a file.
        if (!this.localUri.isNullOrEmpty()) {
          getExistingFile(this.localUri)?.let { file ->
            json.put("fileName", file.name)
          }
        }
      }
      Channel.GEMINI.value -> {
        json.put("mediaUrl", cloudUri)
        json.put("mimeType", "image/jpeg")
      }
      Channel.TE.value -> {
        json.put("type", "askStream")
      }
    }
    return json
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes the four fields in constructor order, and createFromParcel reads them back in that same
   * order with !! on message and channel.
   */
  override fun writeToParcel(out: Parcel, flag: Int) {
    out.run {
      writeString(message)
      writeString(channel)
      writeString(localUri)
      writeString(cloudUri)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AiMessage> = object : Parcelable.Creator<AiMessage> {
      override fun createFromParcel(parcel: Parcel): AiMessage {
        return AiMessage(parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString())
      }
      override fun newArray(size: Int): Array<AiMessage?> {
        return arrayOfNulls(size)
      }
    }
  }
}
