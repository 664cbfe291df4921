/*
 * Serves emoji data from three sources: category lists, version checks and lookups by several
 * category ids go to emojiApi inside apiHanlder; downloaded emoji entities are stored, read and
 * cleared per category in remoteEmojiDao; and each user's recently used emojis are kept in
 * recentEmojiDao with a caller-supplied sort time. The class holds no state beyond these three
 * injected dependencies.
 */
package com.ixlevel.whochat.repository

import app.emoji.data.RecentEmojiDao
import app.emoji.data.RemoteEmojiDao
import com.ixlevel.whochat.data.local.entity.RecentEmojiEntry
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.data.network.dto.CategoryParam
import com.ixlevel.whochat.data.network.dto.EmojiParam
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import com.ixlevel.whochat.network.http.api.EmojiApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import data.network.api.EmojiApi2

class EmojiRepositoryImpl(
    private val emojiApi: EmojiApi,
    val recentEmojiDao: RecentEmojiDao,
    val remoteEmojiDao: RemoteEmojiDao

): EmojiApi2 {
    override suspend fun getEmojiCategorys() = apiHanlder {
        emojiApi.getEmojiCategorys()
    }

    /**
     * Reads only the local table, so it returns entries inserted earlier, such as through
     * saveEmojiList; getEmojiByCategoryIds is the network counterpart.
     */
    override suspend fun getEmojiByCategory(categoryId: String) =
        remoteEmojiDao.queryByCategoryId(categoryId)

    override suspend fun saveEmojiList(list: MutableList<RemoteEmojiEntity>) {
        remoteEmojiDao.insertAll(list)
    }

    /**
     * The version string is wrapped in EmojiParam before it is sent.
     */
    override suspend fun getEmojiVersion(version: String) = apiHanlder {
        emojiApi.getEmojiVersion(EmojiParam(version))
    }

    override suspend fun getEmojiById(
        categoryId: String,
        id: String
    ) = remoteEmojiDao.queryByCategoryAndId(categoryId, id)

    /**
     * Only item.code identifies the emoji; sortTime is passed through unchanged.
     */
    override suspend fun updateEmojiTime(userId: String, item: EmojiEntry, sortTime: Long) {
        recentEmojiDao.updateTime( userId, item.code, sortTime)
    }

    override suspend fun addEmoji(userId: String, item: EmojiEntry, sortTime: Long) {
        // The entry is built code first, then user, then time, unlike this method's user-first
        // parameter order.
        recentEmojiDao.insert2(RecentEmojiEntry(item.code, userId, sortTime))
    }

    override suspend fun deleteEmoji(userId: String, item: EmojiEntry) {
        recentEmojiDao.deleteByCodeAndUser(userId, item.code)
    }

    override suspend fun getRecentEmojis(user: String): List<RecentEmojiEntry> {
        return recentEmojiDao.queryByUserId(user)
    }

    /**
     * Clears cached emojis of one category locally, with no network call.
     */
    override suspend fun deleteEmojiCategory(categoryId: String)  {
         remoteEmojiDao.deleteByCategoryId(categoryId)
    }

    override suspend fun getEmojiByCategoryIds(categoryIds: List<String>) = apiHanlder {
        emojiApi.getEmojiByCategory(CategoryParam(categoryIds))
    }

}
