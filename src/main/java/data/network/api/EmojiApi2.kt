/*
 * Declares the emoji calls. Version, category and per-category lookups are wrapped in
 * NetworkResult. Per-category entries, single entries, recent entries and the list writes answer
 * plain values or nothing.
 */
package data.network.api

import com.ixlevel.whochat.data.local.entity.RecentEmojiEntry
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.data.network.response.CategoryEmoji
import com.ixlevel.whochat.data.network.response.EmojiCategory
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import com.ixlevel.whochat.network.http.NetworkResult

interface EmojiApi2 {
    /**
     * Same arguments as addEmoji; deleteEmoji is the one without a time value.
     */
    suspend fun updateEmojiTime(userId: String, item: EmojiEntry, sortTime: Long)
    suspend fun getEmojiVersion(version: String): NetworkResult<List<String>>
    /**
     * Answers a plain list, not a NetworkResult, unlike getEmojiCategorys and
     * getEmojiByCategoryIds.
     */
    suspend fun getEmojiByCategory(categoryId: String): List<RemoteEmojiEntity>
    suspend fun deleteEmojiCategory(categoryId: String)
    suspend fun getEmojiCategorys(): NetworkResult<EmojiCategory>
    suspend fun getRecentEmojis(user: String): List<RecentEmojiEntry>
    /**
     * Looks up by both categoryId and id. The nullable result means a lookup can come back
     * empty-handed.
     */
    suspend fun getEmojiById(categoryId: String, id: String): RemoteEmojiEntity?
    suspend fun saveEmojiList(list: MutableList<RemoteEmojiEntity>)
    suspend fun getEmojiByCategoryIds(categoryIds: List<String>): NetworkResult<List<CategoryEmoji>>
    suspend fun addEmoji(userId: String, item: EmojiEntry, sortTime: Long)
    /**
     * Keyed on userId and item only; addEmoji and updateEmojiTime also carry sortTime.
     */
    suspend fun deleteEmoji(userId: String, item: EmojiEntry)
}
