/*
 * Holds one emoji category with its remote emoticons and locally stored entries, plus a manual
 * copy that blanks the bucket name.
 */
package com.ixlevel.whochat.data.network.response

import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity

data class CategoryEmoji(
    val bucketName: String ,
    val categoryId: String ,
    val desc: String ,
    val emoticonList: List<Emoticon>? ,
    val fileName: String,
    val isEmoji: Boolean ,
    val name: String,
    val picType: String,
    val sort: Int,
    val type: Int,
    var localList: List<RemoteEmojiEntity>?,
    var catetoryThumb: String?
) {
    /**
     * Overload beside the generated copy; lists are passed by reference, so both instances share
     * them.
     */
    fun copy(): CategoryEmoji {
        return CategoryEmoji("", categoryId, desc, emoticonList, fileName, isEmoji, name, picType, sort, type, localList, catetoryThumb)
    }
}
