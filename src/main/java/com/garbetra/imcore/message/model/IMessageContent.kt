/*
 * Sets the common contract for message payloads: each one is Parcelable and may supply a JSON
 * extra for storage.
 */
package com.garbetra.imcore.message.model

import android.os.Parcelable
import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 * 消息内容类型的接口
 */
interface IMessageContent : Parcelable {
    /**
     * 由具体的消息类型自己实现，返回要存到数据库 extra 中的信息，默认返回 null。
     */
    fun buildExtra(moshi: Moshi): JSONObject? {
        return null
    }

    enum class FileUnit(val unit: String) {
        KB("KB"), MB("MB"), GB("GB")
    }
}
