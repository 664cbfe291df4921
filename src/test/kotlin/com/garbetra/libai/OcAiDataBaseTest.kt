/*
 * Checks the AI chat DAO from OcAiDataBase: rows are stored and filtered by user and channel, read
 * back ordered by their last constructor value, and a row inserted again under an existing id
 * replaces the stored one. The DAO comes straight from the database's getInstance on the
 * Robolectric application.
 */
package com.garbetra.libai

import android.app.Application
import com.garbetra.libai.di.providers.iocal.database.OcAiDataBase
import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The legacy AI bot keeps its chat in OcAiDataBase and reads one user's channel back in time order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OcAiDataBaseTest {

    @Test
    fun channelHistoryReadsBackPerUserAndChannelInTimeOrder() = runBlocking {
        val dao = OcAiDataBase.getInstance(RuntimeEnvironment.getApplication()).aiChatDao()
        // a2 (20) goes in before a1 (10), so the order read back cannot come from insertion order.
        dao.insertMessage(AiEntity("a2", "u1", false, "answer", null, null, "bot", 20))
        dao.insertMessage(AiEntity("a1", "u1", true, "question", "img.png", true, "bot", 10))
        // b1 shares the user but not the channel, and c1 shares the channel but not the user, so
        // each filter is tested on its own.
        dao.insertMessage(AiEntity("b1", "u1", true, "other channel", null, false, "helper", 5))
        dao.insertMessage(AiEntity("c1", "u2", true, "other user", null, false, "bot", 1))
        // The same id again replaces the stored row.
        dao.insertMessage(AiEntity("a2", "u1", false, "answer, edited", null, false, "bot", 20))

        val rows = dao.loadAllByChannel("u1", "bot")
        assertEquals(listOf("a1", "a2"), rows.map { it.id })
        // Whole-row equality proves every field of a1 survives the round trip, the nullable ones
        // included.
        assertEquals(AiEntity("a1", "u1", true, "question", "img.png", true, "bot", 10), rows[0])
        assertEquals("answer, edited", rows[1].message)
        // This value comes from the second a2 insert, so nothing from the first a2 row is kept.
        assertEquals(false, rows[1].status)
    }
}
