/*
 * Content for group notification messages: a description, an operation string, an optional group
 * id, affected user ids and an inviter. It is built through create, serialized to a JSON extra by
 * buildExtra, and rebuilt from a stored MessageEntity by recoverFromDb using the same keys. It
 * also crosses processes as a Parcelable, whose write and read order must match.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class NotifyMessage(
    val content: String,
    val opt: String,
    val gid: String? = null,
    val uidList: List<String>? = null,
    val inviter: String? = null
) : IMessageContent {

    override fun buildExtra(moshi: Moshi): JSONObject {
        return JSONObject().apply {
            put("content", content)
            put("opt", opt)
            // org.json drops a key when its value is null, so a missing gid or inviter is simply
            // absent and is read back as null.
            put("gid", gid)
            // The list is stored as one comma-joined string that recoverFromDb splits again; an
            // empty list becomes "", which reads back as a list holding one empty string.
            put("uidList", uidList?.joinToString(","))
            put("inviter", inviter)
        }
    }


    override fun describeContents() = 0x0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(content)
        out.writeString(opt)
        out.writeString(gid)
        // Android writes a null list as a length of -1, and createStringArrayList turns that back
        // into null.
        out.writeStringList(uidList)
        out.writeString(inviter)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotifyMessage> = object : Parcelable.Creator<NotifyMessage> {
            override fun createFromParcel(parcel: Parcel): NotifyMessage {
                return NotifyMessage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<NotifyMessage?> {
                return arrayOfNulls(size)
            }

        }

        /**
         * sic becomes gid and notifyDes becomes content; the constructor order differs from this
         * parameter order.
         */
        fun create(
            sic: String,
            notifyDes: String,
            opt: String,
            uidList: List<String>? = null,
            inviter: String? = null
        ):
                NotifyMessage = NotifyMessage(notifyDes, opt, sic, uidList, inviter)


        /**
         * If the entity has no extra, content and opt fall back to empty strings and the other
         * fields become null.
         */
        fun recoverFromDb(messageEntity: MessageEntity): NotifyMessage = NotifyMessage(
            content = messageEntity.extra?.opt("content")?.toString() ?: "",
            opt = messageEntity.extra?.opt("opt")?.toString() ?: "",
            gid = messageEntity.extra?.opt("gid")?.toString(),
            uidList = messageEntity.extra?.opt("uidList")?.toString()?.split(","),
            inviter = messageEntity.extra?.opt("inviter")?.toString()
        )

    }
}
