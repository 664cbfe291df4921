/*
 * Models a file attachment as a message payload: the local Uri, display name, size with its unit,
 * and the storage bucket and object key. It moves between components as a Parcel and is stored in
 * the database extra as Moshi JSON. create builds a message from a local Uri. recoverFromDb
 * reverses buildExtra and fills a missing Uri from the entity's first file entry.
 */
package com.garbetra.imcore.message.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.garbetra.base.utils.isNotEmptyString
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.di.providers.moshi.UriString
import com.garbetra.imcore.enums.FileStatus
import com.squareup.moshi.Moshi
import app.extensions.parseJson
import org.json.JSONObject
import app.util4.AppContext
import app.util.FileInfoUtils

data class FileMessage(
    @UriString
    var fileUri: Uri?,
    val name: String?,
    val size: String?,
    val unit: String?,
    var bucket: String?,
    var objectKey: String?
) : IMessageContent {
    override fun buildExtra(moshi: Moshi): JSONObject? {
        return moshi.adapter(FileMessage::class.java).toJson(this).parseJson()
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel: the Uri, then name, size,
     * unit, bucket and objectKey. status is not written, so a parceled copy comes back as
     * UN_DOWNLOAD.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(fileUri, flags)
        writeString(name)
        writeString(size)
        writeString(unit)
        writeString(bucket)
        writeString(objectKey)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileMessage> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Reads the fields in the same order writeToParcel wrote them, using FileMessage's
                // class loader for the Uri.
                FileMessage(
                    readParcelable(FileMessage::class.java.classLoader),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<FileMessage?> {
                return arrayOfNulls(size)
            }
        }

        fun create(localUri: Uri): FileMessage {
            val fileInfo = FileInfoUtils.queryFileInfo(AppContext.getAppContext(), localUri)
            // If buildFileInfo returns null, the name, size and unit of the new message are all
            // null.
            val fileInfos = FileInfoUtils.buildFileInfo(fileInfo.name, fileInfo.size)
            // A freshly created message has no bucket or objectKey yet.
            return FileMessage(
                localUri,
                fileInfos?.name,
                fileInfos?.size,
                fileInfos?.unit,
                null,
                null
            )
        }

        fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): FileMessage? {
            // If the extra text parses to a null value, the method returns null instead of a
            // message.
            val fromJson = moshi.adapter(FileMessage::class.java)
                .fromJson(messageEntity.extra.toString())
                ?: return null
            // 序列化的 FileMessage 里恢复不出 fileUri 时，从 messageEntity 的 fileInfoList 第一个文件里取
            if (fromJson.fileUri == null) {
                val fileList = messageEntity.fileInfoList
                fileList?.let { infoList ->
                    val firstStrings = infoList.firstOrNull()
                    // Only the first entry is checked, so a later entry with a usable sdUri is
                    // ignored when the first one's sdUri is empty.
                    if (firstStrings != null && isNotEmptyString(firstStrings.sdUri)) {
                        fromJson.fileUri = Uri.parse(firstStrings.sdUri)
                    }
                }
            }
            return fromJson
        }
    }

    /**
     * Because status is declared outside the constructor, it is left out of data-class equals,
     * hashCode and copy and out of the parcel, and it starts at UN_DOWNLOAD.
     */
    var status = FileStatus.UN_DOWNLOAD
}
