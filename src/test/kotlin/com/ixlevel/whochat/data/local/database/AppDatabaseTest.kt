/*
 * Starts Koin with only databaseModule and builds EmojiRepositoryImpl over the two DAOs it
 * provides. It then drives recent emojis per user (add, retime, delete) and stickers per category
 * (save, read, delete) through the repository, checking each step by reading back. The repository
 * needs an EmojiApi, so a Retrofit one is built against a loopback base url.
 */
package com.ixlevel.whochat.data.local.database

import android.app.Application
import app.emoji.data.RecentEmojiDao
import app.emoji.data.RemoteEmojiDao
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.di.databaseModule
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import com.ixlevel.whochat.network.http.api.EmojiApi
import com.ixlevel.whochat.repository.EmojiRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** Recent stickers and the synced sticker lists are kept in the app's database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * Koin keeps one global context, and startKoin fails while one is running, so it is stopped
     * after each test.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun stickersAreStoredAndReadBack() = runBlocking {
        val koin = startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(databaseModule) }.koin
        // Retrofit needs a base url ending in a slash, which is why the url ends in one.
        val emojiApi = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(EmojiApi::class.java)
        val repository = EmojiRepositoryImpl(emojiApi, koin.get<RecentEmojiDao>(), koin.get<RemoteEmojiDao>())

        // Trace: 1f600 at time 1 and 1f601 at time 2, then 1f600 moved to 3. The read back gives
        // (1f600, 3) before (1f601, 2), so the newest time comes first.
        repository.addEmoji("u1", EmojiEntry("1f600"), 1)
        repository.addEmoji("u1", EmojiEntry("1f601"), 2)
        repository.updateEmojiTime("u1", EmojiEntry("1f600"), 3)
        assertEquals(listOf("1f600" to 3L, "1f601" to 2L), repository.getRecentEmojis("u1").map { it.code to it.time })
        // Only 1f601 of user u1 is removed; 1f600 stays.
        repository.deleteEmoji("u1", EmojiEntry("1f601"))
        assertEquals(listOf("1f600"), repository.getRecentEmojis("u1").map { it.code })

        // The category argument "c1" is the key that the lookups and the delete below use.
        val sticker = RemoteEmojiEntity("e1", "cat", "cat", "a cat", 1, "c1", "png", "/p", "/t", "bucket", "e1.png", "e1_t.png")
        repository.saveEmojiList(mutableListOf(sticker))
        assertEquals(listOf(sticker), repository.getEmojiByCategory("c1"))
        assertEquals(sticker, repository.getEmojiById("c1", "e1"))
        // Deleting the category takes its stickers with it, so the lookup by id then returns null.
        repository.deleteEmojiCategory("c1")
        assertNull(repository.getEmojiById("c1", "e1"))
    }
}
