/*
 * Holds a service notification's fields and converts them in three ways: to a JSON extra object,
 * to and from an Android Parcel, and back from a stored message entity through Moshi. The JSON
 * keys match the property names, which is what lets recoverFromDb rebuild the object from the JSON
 * that buildExtra produced. Only opt and appId must be non-null; every other field is optional.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.squareup.moshi.Moshi
import org.json.JSONObject

data class ServiceMessage(
    var opt: String,
    val appId: String,
    val context: String?,
    var link: String? = null,
    var linkmobileurl: String? = null,
    var messageid: String? = null,
    var name: String? = null,
    var time: String? = null,
    var title: String? = null,
    var appName: String? = null,
    var iconUrl: String? = null,
    var notifyType: String? = null,
    var picUrl: String? = null
) : IMessageContent {

    /**
     * Each key is spelled exactly like its property so Moshi can map the stored JSON back in
     * recoverFromDb. org.json's put removes the key when the value is null, so null optional
     * fields are left out of the result rather than stored as JSON null.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val ext = JSONObject()
        ext.put("opt", opt)
        ext.put("appId", appId)
        ext.put("context", context)

        ext.put("link", link)
        ext.put("linkmobileurl", linkmobileurl)
        ext.put("messageid", messageid)
        ext.put("name", name)
        ext.put("time", time)
        ext.put("title", title)
        ext.put("appName", appName)
        ext.put("iconUrl", iconUrl)
        ext.put("notifyType", notifyType)
        ext.put("picUrl", picUrl)
        return ext
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values have no names, so this write order must stay identical to the read order in
     * createFromParcel; adding or moving a field needs the same change in both places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(opt)
        out.writeString(appId)
        out.writeString(context)
        out.writeString(link)
        out.writeString(linkmobileurl)
        out.writeString(messageid)
        out.writeString(name)
        out.writeString(time)
        out.writeString(title)
        out.writeString(appName)
        out.writeString(iconUrl)
        out.writeString(notifyType)
        out.writeString(picUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceMessage?> {

            // Reads follow writeToParcel's order. The first two reads use !! because opt and appId
            // are non-null, so a null written there throws NullPointerException here.
            override fun createFromParcel(source: Parcel): ServiceMessage {
                return ServiceMessage(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ServiceMessage?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The entity's extra is interpolated into its JSON text, and Moshi parses that text into
         * the class by matching keys to property names.
         */
        fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): ServiceMessage? {
            return moshi.adapter(ServiceMessage::class.java).fromJson("${messageEntity.extra}")
        }
    }
}
