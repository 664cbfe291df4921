package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable

data class TextMessage(
    var content: String
) : IMessageContent {

    override fun describeContents(): Int {
        return 0 // 返回 0 通常表示没有特殊的对象类型
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content) // 将 content 字符串写入 Parcel
    }

    companion object {
        // 定义 Creator 属性，用于反序列化 Parcelable 对象
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextMessage> {
            override fun createFromParcel(source: Parcel): TextMessage {
                // The !! throws if the Parcel holds null, which writeToParcel never writes because
                // content is non-null.
                return TextMessage(source.readString()!!) // 从 Parcel 中读取并创建 TextMessage 对象
            }

            override fun newArray(size: Int): Array<TextMessage?> {
                return arrayOfNulls(size) // 创建指定大小的 TextMessage 数组
            }
        }
    }
}
