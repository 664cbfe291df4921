/*
 * Carries a shared live-stream card (title, picture, stream identifiers and a uid) and converts it
 * to a JSON extra, to and from a Parcel, and back from a stored message entity. Recovery reads the
 * same keys that buildExtra writes, using org.json lookups rather than Moshi. All fields are
 * non-null strings.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class ShareLiveMessage(
    val title: String,
    val picUrl: String,
    val bType: String,
    val app: String,
    val stream: String,
    val context: String = "context",
    val uid:String
) : IMessageContent {

    /**
     * notifyType is always the constant "news". It is not a property, and recoverFromDb never
     * reads it back.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val ext = JSONObject()
        ext.put("notifyType", "news")
        ext.put("bType", bType)
        ext.put("title", title)
        ext.put("context", context)
        ext.put("picUrl", picUrl)
        ext.put("app", app)
        ext.put("stream", stream)
        ext.put("uid", uid)
        return ext
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional read order in createFromParcel, which is also the
     * constructor's parameter order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(picUrl)
        dest.writeString(bType)
        dest.writeString(app)
        dest.writeString(stream)
        dest.writeString(context)
        dest.writeString(uid)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareLiveMessage?> {

            // Every read uses !! because every property is non-null, so a null in any slot throws
            // NullPointerException.
            override fun createFromParcel(source: Parcel): ShareLiveMessage {
                return ShareLiveMessage(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ShareLiveMessage?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * optString returns "" for a missing key, and a null extra also gives "" through the elvis
         * operator. So context recovers as "" rather than the constructor default "context" when
         * absent. Example: extra {"title":"a"} yields title "a" with the other six fields "".
         */
        fun recoverFromDb(messageEntity: MessageEntity): ShareLiveMessage {
            val extra: JSONObject? = messageEntity.extra
            val title = extra?.optString("title") ?: ""
            val picUrl = extra?.optString("picUrl") ?: ""
            val bType = extra?.optString("bType") ?: ""
            val context = extra?.optString("context") ?: ""
            val app = extra?.optString("app") ?: ""
            val stream = extra?.optString("stream") ?: ""
            val uid = extra?.optString("uid") ?: ""
            return ShareLiveMessage(title, picUrl, bType, app, stream, context, uid)
        }
    }
}
