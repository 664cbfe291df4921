/*
 * Models a voice message with its local path, size, playtime and cloud storage location. It moves
 * between a Moshi JSON extra, a stored MessageEntity and an Android Parcel. buildExtra writes
 * every property through the Moshi adapter, and recoverFromDb parses that same JSON back, so both
 * rely on the same adapter shape.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.base.utils.isNonEmptyFile
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import app.util.FileInfoUtils
import org.json.JSONObject


data class AudioMessage(
  var filePath: String?,
  val size: String?,
  val unit: String?,
  val playtime: String,
  val timeUnit: String,

  var bucket: String?,
  var objectKey: String?): IMessageContent, Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AudioMessage> = object : Parcelable.Creator<AudioMessage> {
      override fun createFromParcel(parcel: Parcel): AudioMessage {
        return AudioMessage(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
        )
      }
      override fun newArray(size: Int): Array<AudioMessage?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * size and unit come from FileInfoUtils and are null when it returns no info, while bucket and
     * objectKey start as null.
     */
    fun create(filePath: String, dur: String, timeUnit: String = "HH:mm:ss"): AudioMessage {
      val fileInfo = FileInfoUtils.getFileInfo(filePath)
      return AudioMessage(filePath, fileInfo?.size, fileInfo?.unit, dur, timeUnit, null, null)
    }

    /**
     * Returns null when the entity has no extra or the adapter yields null. A parsed message with
     * an empty filePath takes the sdPath of the first fileInfoList entry, but only if that file is
     * non-empty; otherwise the message is returned unchanged.
     */
    fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): AudioMessage? {
      return messageEntity.extra?.let { extra ->
        moshi.adapter(AudioMessage::class.java).fromJson(extra.toString())?.let { audioMessage ->
          val filePath = audioMessage.filePath
          if (filePath.isNullOrEmpty()) {
            // 直接用sdPath作为path
            messageEntity.fileInfoList?.firstOrNull()?.let { entityFileInfo ->
              if (!entityFileInfo.sdPath.isNullOrEmpty() && isNonEmptyFile(entityFileInfo.sdPath)) {
                audioMessage.copy(filePath = entityFileInfo.sdPath!!)
              } else {
                audioMessage
              }
            } ?: audioMessage
          } else {
            audioMessage
          }
        }
      }
    }
  }

  override fun buildExtra(moshi: Moshi): JSONObject {
    return moshi.adapter(AudioMessage::class.java).toJson(this).let { JSONObject(it) }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The write order must match createFromParcel, which reads playtime and timeUnit with !! as
   * non-null.
   */
  override fun writeToParcel(out: Parcel, flag: Int) {
    out.run {
      writeString(filePath)
      writeString(size)
      writeString(unit)
      writeString(playtime)
      writeString(timeUnit)
      writeString(bucket)
      writeString(objectKey)
    }
  }
}
