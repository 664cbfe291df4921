/*
 * Holds a shared-moment chat payload and converts it between three forms: a JSON extra object made
 * by buildExtra, a stored MessageEntity read back by recoverFromDb, and an Android Parcel written
 * by writeToParcel and read by CREATOR. The parcel reader must consume fields in exactly the order
 * writeToParcel emits them, and the JSON reader expects source as an array of strings.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable

import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi

import org.json.JSONArray
import org.json.JSONObject

import com.squareup.moshi.Types

data class ShareMomentMessage(
    val userId: String?,
    val name: String?,
    val avatar: String?,
    val link: String?,
    val linkmobileurl: String?,
    val title: String?,
    val iconUrl: String?,
    var source: List<String>? = null,
    var retryMsg: Boolean = false,
) : IMessageContent {

    /**
     * Builds a new instance with the same field values; the source list reference is passed as is,
     * so both copies share one list.
     */
    fun cloneMessage(): ShareMomentMessage {
        return ShareMomentMessage(userId, name, avatar, link, linkmobileurl, title, iconUrl, source, retryMsg)
    }

    /**
     * The moshi argument is unused here; source is stored as a JSON array, and org.json put with a
     * null value leaves that key out.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("userId", userId)
        jsonObject.put("name", name)
        jsonObject.put("avatar", avatar)
        jsonObject.put("link", link)
        jsonObject.put("linkmobileurl", linkmobileurl)
        jsonObject.put("title", title)
        jsonObject.put("iconUrl", iconUrl)
        jsonObject.put("source", source?.let { JSONArray(it) })
        return jsonObject
    }

    companion object {

        fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): ShareMomentMessage {
            val json : JSONObject? = messageEntity.extra
            val listType = Types.newParameterizedType(List::class.java, String::class.java)
            val adapter = moshi.adapter<List<String>>(listType)
            // optString turns a stored array such as ["a","b"] into its JSON text, which Moshi
            // parses back into a list; a missing key gives an empty string, so source becomes
            // null.
            val source = json?.optString("source")?.takeIf { it.isNotEmpty() }?.let { adapter.fromJson(it) }
            // optString returns an empty string for a missing key, so these fallbacks matter only
            // when extra itself is null; title has no fallback and stays null then.
            val userId = json?.optString("userId")?:""
            val name = json?.optString("name")?:""
            val avatar = json?.optString("avatar")?:""
            val title = json?.optString("title")
            val link = json?.optString("link")?:""
            val linkmobileurl = json?.optString("linkmobileurl")?:""
            val iconUrl = json?.optString("iconUrl")?:""
            return ShareMomentMessage(userId, name, avatar, link, linkmobileurl, title, iconUrl, source, false)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShareMomentMessage> {
            // Reads seven strings, then the list, then the flag, in writeToParcel order; any
            // nonzero int makes retryMsg true, while recoverFromDb always gives false.
            override fun createFromParcel(source: Parcel): ShareMomentMessage {
                return ShareMomentMessage(
                    source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString(), source.createStringArrayList(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ShareMomentMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0 // 返回 0 通常表示没有特殊的对象类型
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId) // 写入 userId 字符串
        dest.writeString(name) // 写入 name 字符串
        dest.writeString(avatar) // 写入 avatar 字符串
        dest.writeString(link) // 写入 link 字符串
        dest.writeString(linkmobileurl) // 写入 linkmobileurl 字符串
        dest.writeString(title) // 写入 title 字符串
        dest.writeString(iconUrl) // 写入 iconUrl 字符串
        dest.writeStringList(source) // 写入 source 字符串列表
        dest.writeInt(if (retryMsg) 1 else 0) // 写入 retryMsg 布尔值，使用 1 表示为 true，0 表示为 false
    }
}
